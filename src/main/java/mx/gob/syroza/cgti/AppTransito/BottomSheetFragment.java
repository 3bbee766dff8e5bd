/*
 * Shows a bottom sheet inflated from the bottom_sheet layout and requires its host to implement
 * bottomSheetListener. onAttach casts the attaching context to that interface and rethrows with
 * the host's description if the cast fails.
 */
package mx.gob.syroza.cgti.AppTransito;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    private View myfragmentView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Aqui","aqui");
        myfragmentView = inflater.inflate(R.layout.bottom_sheet, container, false);

        return myfragmentView;
    }

    public interface bottomSheetListener{
        void onButtonClicked(String text);
    }

    private bottomSheetListener mlistener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // Casting here makes a host without the interface fail as soon as the sheet is
            // attached.
            mlistener=(bottomSheetListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString()+ " nust implement botoomSheetlistener");
        }
    }
}
