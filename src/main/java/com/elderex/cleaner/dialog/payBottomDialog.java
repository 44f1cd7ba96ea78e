/*
 * Bottom sheet for choosing between two payment options shown in rows cl1 and cl2, with a price
 * label and pay and cancel buttons. onCreate only looks up the views and attaches click listeners.
 * PayCallback takes the chosen method as an int.
 */
package com.elderex.cleaner.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lxj.xpopup.util.XPopupUtils;
import c.n.a.i.h_2;
import c.n.a.i.i_2;
import c.n.a.i.j_2;

import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.elderex.cleaner.R;

public class payBottomDialog extends BottomPopupView {

    public Context context;
    public PayCallback callback;

    /**
     * Starts at 0; as a public field it can be read or changed by the listeners that receive this
     * dialog.
     */
    public int payMethod=0;

    public payBottomDialog(Context context, PayCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at 85% of the screen height; a 2000 px screen gives 1700.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.85f);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_get_pay;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {


        TextView title1 = findViewById(R.id.title1);
        TextView title2 = findViewById(R.id.title2);
        TextView content1 = findViewById(R.id.content1);
        TextView content2 = findViewById(R.id.content2);
        ConstraintLayout cl1 = findViewById(R.id.cl1);
        ConstraintLayout cl2 = findViewById(R.id.cl2);
        ImageView icon1 = findViewById(R.id.icon1);
        ImageView icon2 = findViewById(R.id.icon2);
        TextView tv_price = findViewById(R.id.tv_price);
        MaterialButton btn_pay = findViewById(R.id.btn_pay);
        MaterialButton btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new j_2(this));

        btn_pay.setOnClickListener(new c.n.a.i.g_2(this));
        // The two row listeners get the same views in mirrored order. Each row's own title and
        // content come before the other row's, and its own layout and icon come before the
        // other's.
        cl1.setOnClickListener(new i_2(this,tv_price, title1,content1,title2,content2,cl1,cl2,icon1,icon2));
        cl2.setOnClickListener(new h_2(this,tv_price, title2,content2,title1,content1,cl2,cl1,icon2,icon1));
    }



    public interface PayCallback {
        void onPay(int payMethod);
    }
}
