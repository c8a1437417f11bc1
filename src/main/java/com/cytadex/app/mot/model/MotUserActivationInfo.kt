package com.cytadex.app.mot.model

/** What the user's activations answer says besides them: until when its information holds. */
class MotUserActivationInfo(@JvmField val validUntil: String?)
