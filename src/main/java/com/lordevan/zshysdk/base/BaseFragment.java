/*
 * Shared behaviour for the SDK's fragments. It keeps the attaching Activity and wires an optional
 * title back button and customer-service phone text, both found by resource name. It also stops
 * touches from passing through, offers a lazily created loading dialog and show, hide and pop
 * helpers, and watches the visible window frame. The layout listener is added in onResume and
 * removed in onPause, so shrink detection runs only while the fragment is resumed. Subclasses must
 * return a real view from onCreateView and may override onKeyboardShown.
 */
package com.lordevan.zshysdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevan.zshysdk.state.SdkConfig;
import com.lordevan.zshysdk.util.ResourceUtils;
import com.lordevan.zshysdk.view.ProgressTipsDialog;

public class BaseFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    public LinearLayout titleBackLayout;                //标题栏返回布局
    public TextView customerServicePhoneView;           //客服电话view
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    protected Handler handler =new Handler();
    protected Activity activity;
    protected Dialog loadingDialog;
    /**
     * Zero means no frame has been measured yet; the first layout callback only records a
     * baseline.
     */
    private int previousBottom=0;
    private int currentBottom=0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is null unless the subclass onCreateView returned a view, and either lookup
        // yields null when the layout lacks that id, hence the null checks below.
        titleBackLayout = (LinearLayout) getView().findViewById(ResourceUtils.getResourceId("title_back_layout", "id"));
        customerServicePhoneView = (TextView) getView().findViewById(ResourceUtils.getResourceId("customer_service_phone_tv", "id"));

        if (titleBackLayout != null) {
            titleBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBack();
                }
            });
        }

        if (customerServicePhoneView != null) {
            // A null or empty configured phone clears the text instead of showing the formatted
            // string with nothing in it.
            if (TextUtils.isEmpty(SdkConfig.customerServicePhone)) {
                customerServicePhoneView.setText("");
            } else {
                // The configured phone is passed as the format argument of the
                // customer_service_phone string resource.
                customerServicePhoneView.setText(ResourceUtils.getString(ResourceUtils.getResourceId("customer_service_phone", "string"), SdkConfig.customerServicePhone));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        this.activity=(Activity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default returns null, so a subclass that does not override this leaves
        // getView() null, and onActivityCreated then fails on getView().findViewById.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // 可看見螢幕的區域
        getView().getWindowVisibleDisplayFrame(r);
        currentBottom=r.bottom;
        if(previousBottom==0){
            previousBottom=currentBottom;
            return;
        }
        // A growing bottom does nothing; only a shrink calls onKeyboardShown, e.g. a bottom that
        // goes from 1920 to 1100 triggers it once.
        if (currentBottom > previousBottom) {
        }else if (currentBottom < previousBottom) {
            onKeyboardShown();
        }
        // Updated on every callback, so one shrink is reported once, not on every later layout
        // pass.
        previousBottom=currentBottom;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Below API 16 only removeGlobalOnLayoutListener exists; newer levels provide
        // removeOnGlobalLayoutListener.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
            getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }else{
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener is registered at most once per
        // resume.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 响应touch事件，屏蔽掉下层view的动作
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //屏蔽掉接触事件，避免穿透事件到下层
        return true;
    }

    /**
     * 返回到上一个界面
     */
    public void popBack() {
        // Pops the top back-stack entry of this fragment's manager, which is not necessarily this
        // fragment.
        getFragmentManager().popBackStack();
    }

    /**
     * 隐藏加载loading
     */
    protected void dismissLoadingDialog(){
        // Does nothing if the dialog was never created or is already hidden.
        if(loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    /**
     * 隐藏当前fragment
     */
    public void hideFragment(){
        if(!isHidden()){
            // The isHidden guard avoids committing a transaction that would change nothing; the
            // commit itself runs asynchronously.
            getFragmentManager().beginTransaction().hide(this).commit();
        }
    }

    /**
     * 可见区域底部上移时调用
     */
    protected void onKeyboardShown(){

    }

    /**
     * 展示loading
     */
    protected void showLoadingDialog(){
        // Created once from the attached activity and reused on later calls; cancelable lets the
        // back key dismiss it.
        if(loadingDialog==null){
            loadingDialog= ProgressTipsDialog.createLoadingDialog(activity);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    /**
     * 显示当前fragment
     */
    public void showFragment(){
        // Mirrors hideFragment: a transaction is committed only when the fragment is currently
        // hidden.
        if(isHidden()){
            getFragmentManager().beginTransaction().show(this).commit();
        }
    }

}
