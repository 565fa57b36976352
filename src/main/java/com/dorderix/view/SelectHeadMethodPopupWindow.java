/*
 * Reuses the popup menu of SelectPicPopupWindow with the head-picture layout, and wires the
 * caller's listener to btn_switch_photo and btn_big_photo instead of the photo-source buttons;
 * showing and closing work as in the parent.
 */
package com.dorderix.view;

import android.app.Activity;
import android.view.View;

import com.dorderix.R;

/**
 * 头像操作的弹出菜单（更换头像 / 查看大图 / 取消），layout select_headmodel_popupwindow.
 * Taps on btn_switch_photo and btn_big_photo go to the caller's listener; btn_cancel and a tap
 * outside the panel close the window.
 */
public class SelectHeadMethodPopupWindow extends SelectPicPopupWindow {

    public SelectHeadMethodPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick, R.layout.select_headmodel_popupwindow, R.id.btn_switch_photo,
                R.id.btn_big_photo);
    }
}
