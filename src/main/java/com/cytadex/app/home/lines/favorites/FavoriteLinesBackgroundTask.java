/*
 * Runs one of two blocking jobs, chosen by the constructor used. The first constructor sets type
 * 0, which removes a frequent line group for the metro and returns null. The second sets type 1,
 * which reads the image's dimensions from its EXIF data, requests an upload URL for a verification
 * entity image, and returns that URL. Both jobs run synchronously inside call, which may throw the
 * server, IO or interrupt exceptions it declares.
 */
package com.cytadex.app.home.lines.favorites;

import com.sanjuan.redtulum.R;
import app.base.MetroContext;

import com.cytadex.commons.request.ServerException;
import com.cytadex.domain.favorites.frequentlinegroups.RemoveFrequentLineGroupSyncUseCase;
import com.cytadex.image.entity.upload.EntityImageUploadWorker;
import com.cytadex.image.entity.upload.VerificationEntityUploadUrlRetriever;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVGetCertificateImageUploadUrlRequest;

import entityupload.UploadUrlRequest;
import entityupload.UploadUrlResponse;

import exif.ExifReader;

import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/** Removes a frequent line group, or fetches the upload URL for a verification entity image. */
public final class FavoriteLinesBackgroundTask implements Callable {

    /**
     * 0 removes a line group and 1 fetches an upload URL; only the constructors set it.
     */
    public final int type;

    public final Object host;

    public final Object argument;

    public FavoriteLinesBackgroundTask(FavoriteLinesFragment.FavoriteLineEntry entry, MetroContext metroContext) {
        this.type = 0;
        this.host = entry;
        this.argument = metroContext;
    }

    @Override
    public final Object call() throws ServerException, IOException, InterruptedException {
        switch (type) {
            case 0: {
                FavoriteLinesFragment.FavoriteLineEntry entry = (FavoriteLinesFragment.FavoriteLineEntry) host;
                ServerId metroId = ((MetroContext) argument).metro.serverId;
                // Ids are sent as decimal strings; for example, metro id 7 and group id 42 become
                // "7" and "42".
                RemoveFrequentLineGroupSyncUseCase.run(entry.fragment.requireContext(), Integer.toString(metroId.id), Integer.toString(entry.groupId.id));
                return null;
            }
            default: {
                RequestContext requestContext = (RequestContext) host;
                EntityImageUploadWorker.UploadInfo uploadInfo = (EntityImageUploadWorker.UploadInfo) argument;
                String filePath = uploadInfo.filePath;
                // Width and height stay 0 when the EXIF read throws; the failure is only logged
                // and the request still goes out.
                int height = 0;
                int width = 0;
                try {
                    ExifReader exifReader = new ExifReader(filePath);
                    width = exifReader.getIntAttribute(0, "ImageWidth");
                    height = exifReader.getIntAttribute(0, "ImageLength");
                } catch (IOException e) {
                    Logger.warn("VerificationEntityUploadUrlRetriever",
                            "Failed to fetch meta data from entity image, id: %s file path: %s", uploadInfo.entityId, filePath);
                }
                File file = new File(filePath);
                // File.lastModified returns 0 when the file does not exist, and that 0 is sent as
                // is.
                long lastModified = file.lastModified();
                String path = file.getPath();
                // The extension is everything after the last dot. With no dot, lastIndexOf gives
                // -1 and the whole path is used. For example, "/a/b/img.jpg" gives "jpg".
                String extension = path.substring(path.lastIndexOf(".") + 1, path.length());
                String entityId = uploadInfo.entityId;
                int serverPath = R.string.server_path_app_server_secured_url;
                int apiPath = R.string.api_path_verification_entity_image_upload_url;
                // The two resource ids name the server and API path, and the response is parsed as
                // UploadUrlResponse.
                UploadUrlRequest request = new UploadUrlRequest(requestContext, serverPath, apiPath, true, UploadUrlResponse.class);
                request.body = new MVGetCertificateImageUploadUrlRequest(entityId, lastModified, width, height, extension);
                // execute runs the request on the calling thread, and the response's uploadUrl is
                // the task's result.
                return ((UploadUrlResponse) request.execute()).uploadUrl;
            }
        }
    }

    public FavoriteLinesBackgroundTask(VerificationEntityUploadUrlRetriever retriever, RequestContext requestContext,
            EntityImageUploadWorker.UploadInfo uploadInfo) {
        this.type = 1;
        this.host = requestContext;
        this.argument = uploadInfo;
    }
}
