/*
 * Re-exposes values of s_2 under sequential colorA to colorAi names, and some entries alias
 * earlier entries instead of reading s_2.
 */
package app.theme.tokens

import app.theme.tokens.s_2

object ColorRoles {

    val colorA = s_2.w

    val colorB = s_2.d

    val colorC = s_2.f

    val colorD = s_2.u

    val colorE = s_2.H

    val colorF = s_2.l

    val colorG = s_2.h

    val colorH = s_2.b

    val colorI = s_2.a

    val colorJ = s_2.D

    val colorK = s_2.C

    val colorL = s_2.K

    val colorM = s_2.J

    /**
     * colorN repeats colorG, so both always hold the same value.
     */
    val colorN = colorG

    val colorO = s_2.x

    val colorP = s_2.R

    val colorQ = s_2.Q

    val colorR = s_2.y

    val colorS = s_2.A

    val colorT = s_2.G

    val colorU = s_2.I

    val colorV = s_2.g

    val colorW = s_2.N

    val colorX = s_2.P

    /**
     * colorY and colorZ chain back to colorA. Object properties initialize top to bottom, so an
     * alias must stay below the entry it reads, or it gets null.
     */
    val colorY = colorA

    val colorZ = colorY

    val colorAa = s_2.t

    val colorAb = s_2.s

    val colorAc = s_2.r

    val colorAd = s_2.v

    val colorAe = s_2.i

    val colorAf = s_2.q

    val colorAg = s_2.B

    val colorAh = s_2.U

    val colorAi = s_2.W
}
