// Stand-in for es.voghdev.pdfviewpager:library (PdfViewPager, not served by a registry): the download contract.
package es.voghdev.pdfviewpager.library.remote;

/** Downloads a file to a path and reports progress, success or failure to its Listener. */
public interface DownloadFile {

    void download(String url, String destinationPath);

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
