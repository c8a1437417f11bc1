/*
 * Runs one of two unrelated jobs as a Callable, chosen by the constructor that built it: the
 * upload-parameters constructor sets state 0 and the payment constructor sets state 1. State 0
 * reads the image's size from its EXIF data along with the file's modification time and extension,
 * then asks the server for a stop image upload URL and returns it. Any other state builds a
 * payment confirmation from the options and summary. The two object fields hold the constructor
 * arguments and are cast back in call.
 */
package app.stopimage;

import com.sanjuan.redtulum.R;
import app.exif.ImageExif;
import logging.Logger;
import app.payment.PaymentConstants;
import app.request.CurrencyConverter;
import app.stopimage.request.StopImageUploadUrlRequest;
import app.stopimage.request.StopImageUploadUrlResponse;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.request.ServerException;
import com.cytadex.image.entity.upload.EntityImageUploadWorker;
import com.cytadex.image.entity.upload.UploadUrlRetriever;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.confirmation.options.PaymentOptions;
import com.cytadex.payment.confirmation.summary.PaymentSummaryInfo;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.stopDetails.MVGetStopImageUploadUrlRequest;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class StopImageUrlTask implements Callable {

    public final int stateId;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Sets state 0, so call requests an upload URL from the context and parameters stored here.
     */
    public StopImageUrlTask(UploadUrlRetriever listener, RequestContext requestContext,
                            EntityImageUploadWorker.UploadParams uploadParams) {
        this.stateId = 0;
        this.firstArg = requestContext;
        this.secondArg = uploadParams;
    }

    @Override
    public final Object call() throws ServerException, IOException {
        // The casts in each branch depend on the constructor that set the state, since both fields
        // are plain objects.
        switch (this.stateId) {
            case 0: {
                RequestContext requestContext = (RequestContext) this.firstArg;
                EntityImageUploadWorker.UploadParams uploadParams = (EntityImageUploadWorker.UploadParams) this.secondArg;
                String entityId = uploadParams.entityId;
                String imagePath = uploadParams.imagePath;

                // Parsed first, so the log message in the failure path below can include it.
                ServerId id = ServerId.parse(entityId);

                // Width and height stay 0 when reading EXIF throws, and the request is still sent
                // with that size.
                int width = 0;
                int height = 0;
                try {
                    ImageExif exifInterface = new ImageExif(imagePath);
                    width = exifInterface.getIntAttribute(0, "ImageWidth");
                    height = exifInterface.getIntAttribute(0, "ImageLength");
                } catch (IOException e) {
                    Logger.log("StopEntityUploadUrlRetriever",
                            "Failed to fetch meta data from entity image, id: %s file path: %s", id, imagePath);
                }
                File file = new File(imagePath);
                // File.lastModified returns 0 when the file is missing or cannot be read, and that
                // value is sent as is.
                long lastModified = file.lastModified();
                String path = file.getPath();
                // Takes everything after the last dot, so /a/b/photo.jpg gives jpg. With no dot,
                // lastIndexOf returns -1 and the whole path is used.
                String extension = path.substring(path.lastIndexOf(".") + 1, path.length());

                LatLonE6 location = uploadParams.location;
                StopImageUploadUrlRequest request = new StopImageUploadUrlRequest(requestContext, R.string.server_path_app_server_secured_url,
                        R.string.api_path_stop_entity_image_upload_url, true, StopImageUploadUrlResponse.class);
                // The protocol request is attached before execute, and the response's uploadUrl
                // becomes the task's result.
                request.protocolRequest = new MVGetStopImageUploadUrlRequest(CurrencyConverter.toMVLatLon(location),
                        id.value, lastModified, width, height, extension);
                return ((StopImageUploadUrlResponse) request.execute()).uploadUrl;
            }
            // The constructors set only 0 or 1, so this branch runs for state 1.
            default: {
                PaymentOptions options = (PaymentOptions) this.firstArg;
                PaymentSummaryInfo summaryInfo = (PaymentSummaryInfo) this.secondArg;
                return PaymentConstants.buildConfirmation(options, summaryInfo);
            }
        }
    }

    /**
     * Sets state 1, so call builds a payment confirmation and makes no upload URL request.
     */
    public StopImageUrlTask(PaymentOptions options, PaymentSummaryInfo summaryInfo) {
        this.stateId = 1;
        this.firstArg = options;
        this.secondArg = summaryInfo;
    }
}
