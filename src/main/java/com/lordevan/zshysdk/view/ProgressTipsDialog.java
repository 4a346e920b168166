/*
 * Builds a loading dialog that cannot be cancelled and whose img view spins through the
 * load_animation resource.
 */
package com.lordevan.zshysdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordevan.zshysdk.util.ResourceUtils;

public class ProgressTipsDialog {

    /**
     * Returns the dialog without showing it, so the caller owns show() and dismiss().
     */
    public static Dialog createLoadingDialog(Activity context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(ResourceUtils.getResourceId("loading_dialog", "layout"), null);// 得到加载view
        // Only this dialog_view LinearLayout from the inflated tree becomes the dialog content,
        // stretched to fill the window.
        LinearLayout layout = (LinearLayout) v.findViewById(ResourceUtils.getResourceId("dialog_view", "id"));// 加载布局
        ImageView progress = (ImageView) v.findViewById(ResourceUtils.getResourceId("img", "id"));
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, ResourceUtils.getResourceId("load_animation","anim"));
        // 使用ImageView显示动画
        progress.startAnimation(animation);
        Dialog dialog = new Dialog(context,ResourceUtils.getResourceId("loading_dialog", "style"));// 创建自定义样式dialog
        dialog.setCancelable(false);// 不可以用“返回键”取消
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return dialog;
    }
}
