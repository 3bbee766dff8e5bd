/*
 * Bottom sheet fragment that shows a zoomable image from the app's assets in a WebView. On attach
 * it requires its host to implement BottomSheetListener and stores the host as mListener.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class ExampleBottomSheetDialog extends BottomSheetDialogFragment {
    WebView WebViewForm;
    private BottomSheetListener mListener;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottom_sheet, container, false);
        // Wide viewport and overview mode fit the image to the sheet width at first, and the zoom
        // controls let the user enlarge it.
        WebViewForm = v.findViewById(R.id.webview);
        WebViewForm.getSettings().setBuiltInZoomControls(true);
        WebViewForm.getSettings().setDisplayZoomControls(true);
        WebViewForm.getSettings().setLoadWithOverviewMode(true);
        WebViewForm.getSettings().setUseWideViewPort(true);
        WebViewForm.getSettings().setJavaScriptEnabled(true);
        WebViewForm.setWebViewClient(new Mapa.WebViewClient());
        WebViewForm.loadUrl("file:///android_asset/mapa_feria.jpg");
        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails at once if the host does not implement the listener, and the
            // exception is rethrown with the host's description in the message.
            mListener = (BottomSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement bottom");
        }
    }

    public interface BottomSheetListener {
        void onButtonClicked(String text);
    }
}
