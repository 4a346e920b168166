/*
 * Shows a code entry field and a confirm control for the second recommendation tab. onCreateView
 * inflates the layout, and initViews attaches a click handler to confirm. That handler trims the
 * typed text and, when the result is empty, shows a long toast using the str_yaoqingma_no string
 * resource.
 */
package com.lordevan.zshysdk.ballcontent.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordevan.zshysdk.base.BaseFragment;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.util.ToastUtil;

public class RecommendMaChildFragment extends BaseFragment {

    private EditText codeEdit;
    private TextView confirmButton;


    private void initViews(View view) {
        codeEdit = (EditText) view.findViewById(ResourceUtils.getResourceId("editMa", "id"));
        // Both ids must exist in the layout, because the next line and the click handler use these
        // fields without a null check.
        confirmButton = (TextView) view.findViewById(ResourceUtils.getResourceId("txtConfirm", "id"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes input of only spaces count as empty. For example, "   " becomes "".
                String code = codeEdit.getText().toString().trim();
                // TextUtils.isEmpty is true for null or zero length. The early return stops the
                // handler on empty input.
                if(TextUtils.isEmpty(code)){
                    ToastUtil.showLongToast(ResourceUtils.getResourceId("str_yaoqingma_no","string"));
                    return;
                }
            }
        });
    }


    /**
     * Each call returns a new instance. RecommendFragment creates one per tap on the second tab,
     * so earlier typed text is not carried over.
     */
    public static RecommendMaChildFragment newInstance() {
        return new RecommendMaChildFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId("yy_fragment_recommendma_child","layout"), container, false);
        // Registers this fragment as the root view's touch listener, a type it takes from
        // BaseFragment, before initViews looks up children of the inflated view.
        view.setOnTouchListener(this);
        initViews(view);
        return view;
    }

}
