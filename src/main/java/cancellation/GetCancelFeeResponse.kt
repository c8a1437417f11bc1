/*
 * Turns the cancel-fee reply into a fee amount and a TodCancelFeeDialogInfo, the same type
 * CancelOrderDialogFragment reads from its arguments. Each optional screen field is copied only
 * when the server set it and is null otherwise. Options are mapped to pairs of id and title.
 */
package cancellation

import com.cytadex.app.tod.cancellation.TodCancelFeeDialogInfo
import com.cytadex.app.tod.cancellation.TodCancelOption
import com.cytadex.image.ImageConverter
import com.cytadex.util.CurrencyAmount
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodGetCancelFeeResponse
import collections.ListUtils
import app.request.CurrencyConverter
import app.request.ThriftResponseParser

class GetCancelFeeResponse : ThriftResponseParser<GetCancelFeeRequest, GetCancelFeeResponse, MVTodGetCancelFeeResponse>(MVTodGetCancelFeeResponse::class.java) {

    var cancelFee: CurrencyAmount? = null

    /**
     * lateinit: reading this before onResponseParsed has run throws.
     */
    lateinit var dialogInfo: TodCancelFeeDialogInfo

    override fun onResponseParsed(request: GetCancelFeeRequest, response: MVTodGetCancelFeeResponse) {
        cancelFee = CurrencyConverter.toCurrencyAmount(response.cancelFee)
        val cancelFeeScreenInfo = response.cancelFeeScreenInfo

        // These isSet checks turn unsent fields into null instead of whatever default the protocol
        // object holds.
        val image = if (cancelFeeScreenInfo.isSetImage) {
            ImageConverter.toImageWithParams(cancelFeeScreenInfo.image)
        } else {
            null
        }

        val title = if (cancelFeeScreenInfo.isSetTitle) {
            cancelFeeScreenInfo.title
        } else {
            null
        }

        val message = if (cancelFeeScreenInfo.isSetMessage) {
            cancelFeeScreenInfo.message
        } else {
            null
        }

        // Each protocol option keeps only its id and title, which the dialog later uses for the
        // button label and the reported option id.
        val options = ListUtils.convertList(cancelFeeScreenInfo.options, null) { option ->
            TodCancelOption(option.id, option.title)
        }

        val closeButtonText = if (cancelFeeScreenInfo.isSetCloseButtonText) {
            cancelFeeScreenInfo.closeButtonText
        } else {
            null
        }

        dialogInfo = TodCancelFeeDialogInfo(
                image, title, message, options, closeButtonText
        )
    }
}
