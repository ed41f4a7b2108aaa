package studios.slumber.common.media

import unnamed.DownloadResponse
import unnamed.Header
import unnamed.RequestSpec
import unnamed.Suspended
import unnamed.Url

interface FileDownloadApi {

    /**
     * Sends apiKey as the x-api-key header; the overload below sends no such header.
     */
    @Suspended
    @RequestSpec
    suspend fun download(
        @Url url: String,
        @Header("x-api-key") apiKey: String?
    ): DownloadResponse

    @Suspended
    @RequestSpec
    suspend fun download(
        @Url url: String,
    ): DownloadResponse
}
