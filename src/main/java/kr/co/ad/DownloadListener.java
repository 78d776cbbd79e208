/*
 * Callback that receives the outcome of a download as a DownloadStatus.
 */
package kr.co.ad;

public interface DownloadListener {
    void onDownload(AdTypes.DownloadStatus status);
}
