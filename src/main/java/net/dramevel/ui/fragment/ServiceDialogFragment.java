/*
 * Shows a full-screen, centered dialog listing the service entries passed in the fragment
 * arguments under "course_information_servicelist", with a close button that dismisses it.
 * onCreateDialog builds the dialog, fills its RecyclerView through setupServiceList, and then
 * sizes and animates the window.
 */
package net.dramevel.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import net.dramevel.R;
import net.dramevel.adapter.SpercialServiceAdapter;

public class ServiceDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.PromptDialogStyle);
        dialog.setContentView(R.layout.fragment_servicedialog);
        // Touches outside the dialog do not close it; the close button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        // Runs after setContentView, because the dialog's findViewById needs the content view in
        // place.
        setupServiceList(dialog);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.animTranslate);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // MATCH_PARENT width and height make the window fill the screen, so the gravity setting
        // has no visible effect on its position.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException from super.show, such as one thrown after the host has saved
        // its state, is swallowed; the dialog is then not shown, and no error reaches the caller.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    private void setupServiceList(final Dialog dialog) {
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_service);
        // The arguments must be set and must hold a serialized List under this key; if they are
        // missing, getArguments() returns null and this line throws.
        List list = (List) getArguments().getSerializable("course_information_servicelist");
        SpercialServiceAdapter adapter = new SpercialServiceAdapter(getActivity(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(dialog.isShowing() || dialog!= null){
                            dialog.dismiss();
                        }
                    }
                }
        );
    }

}
