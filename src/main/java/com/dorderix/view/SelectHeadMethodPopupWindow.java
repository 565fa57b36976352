package com.dorderix.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dorderix.R;

/**
 * 头像操作的弹出菜单（更换头像 / 查看大图 / 取消），layout select_headmodel_popupwindow.
 * Taps on btn_switch_photo and btn_big_photo go to the caller's listener; btn_cancel and a tap
 * outside the panel close the window. Like SelectPicPopupWindow it holds its PopupWindow
 * (getPopupWindow()) instead of extending it.
 */
public class SelectHeadMethodPopupWindow {

    private final PopupWindow mWindow;
    private final View mMenuView;

    public SelectHeadMethodPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        mMenuView = LayoutInflater.from(context).inflate(R.layout.select_headmodel_popupwindow, null);
        mWindow = SelectPicPopupWindow.createWindow(context, mMenuView);
        mMenuView.findViewById(R.id.btn_switch_photo).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_big_photo).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    public boolean isShowing() {
        return mWindow.isShowing();
    }

    public View getContentView() {
        return mMenuView;
    }

    public PopupWindow getPopupWindow() {
        return mWindow;
    }
}
