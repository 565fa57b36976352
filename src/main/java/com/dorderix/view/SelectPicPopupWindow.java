/*
 * Wraps a full-screen PopupWindow around an inflated menu layout. The constructor inflates the
 * layout, builds the window, then hooks the caller's listener to two given buttons and dismiss to
 * btn_cancel. showAtLocation and dismiss only forward to the held window. The layout must contain
 * both button ids and btn_cancel, because the constructor calls setOnClickListener on each lookup.
 */
package com.dorderix.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorderix.R;

/**
 * 选择头像来源的弹出菜单（拍照 / 从相册选择 / 取消），layout select_popupwindow.
 * Taps on btn_take_photo and btn_pick_photo go to the caller's listener; btn_cancel and a tap
 * outside the panel close the window.
 * <p>
 * It holds its PopupWindow rather than extending it: the callers pass
 * findViewById(R.id.main) (a generic &lt;T extends View&gt; T) to showAtLocation, which against
 * the full framework classes also matches PopupWindow's hidden showAtLocation(IBinder, ...) and
 * would not compile. SelectHeadMethodPopupWindow is the same menu with its own layout and buttons.
 */
public class SelectPicPopupWindow {

    private final PopupWindow mWindow;
    private final View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        this(context, itemsOnClick, R.layout.select_popupwindow, R.id.btn_take_photo, R.id.btn_pick_photo);
    }

    protected SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, int layout,
            int firstButton, int secondButton) {
        // Inflated with no parent, so the root's own layout_* attributes are not applied; the
        // window's MATCH_PARENT size decides how big it is.
        mMenuView = LayoutInflater.from(context).inflate(layout, null);
        mWindow = createWindow(context, mMenuView);
        // Both buttons share one listener, which tells them apart by the clicked view's id; these
        // taps do not dismiss the window, so closing after a choice is left to the listener.
        mMenuView.findViewById(firstButton).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(secondButton).setOnClickListener(itemsOnClick);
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

    /**
     * A full-screen, dimmed, focusable window around the menu view, closed by a touch above the
     * panel pop_layout.
     */
    private static PopupWindow createWindow(Activity context, final View menuView) {
        final PopupWindow window = new PopupWindow(context);
        window.setContentView(menuView);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        // Draws a translucent black over the whole screen behind the menu.
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger lifted above the top of pop_layout closes the window; touches
                // beside or below the panel, and a layout without pop_layout, leave it open.
                View panel = menuView.findViewById(R.id.pop_layout);
                if (event.getAction() == MotionEvent.ACTION_UP && panel != null
                        && event.getY() < panel.getTop()) {
                    window.dismiss();
                }
                // Returning true consumes every touch on the menu view, including those that do
                // not close the window.
                return true;
            }
        });
        return window;
    }
}
