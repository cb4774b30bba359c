/*
 * Inflates a layout holding one statement text view into this LinearLayout, then fills its text
 * and color from the full-page statement theme style.
 */
package com.nearme.note.statement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberex.appcompat.textutil.COUIChangeTextUtil;
import com.oplus.note.R;

public class StatementPageView extends LinearLayout {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private TextView mAppStatement;

    public StatementPageView(Context context) {
        super(context);
        mContext = context;
        // Must run before the attributes are read, because it sets mAppStatement.
        init();
        //获取自定义的属性
        TypedArray ta = mContext.obtainStyledAttributes(null, R.styleable.COUIFullPageStatement,
                R.attr.couiFullPageStatementStyle, 0);
        // The indices are positions in the COUIFullPageStatement styleable array; the color falls
        // back to 0 when the attribute is absent.
        String statementText = ta.getString(0); //statement 文本
        mAppStatement.setText(statementText);
        int statementTextColor = ta.getColor(5, 0);//设置statement 文本颜色
        mAppStatement.setTextColor(statementTextColor);
        // Recycled only after both reads, since the TypedArray cannot be used afterwards.
        ta.recycle();
    }

    @SuppressLint("WrongConstant")
    public void init() {
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children directly to this view.
        View rootView = mLayoutInflater.inflate(R.layout.page_statement_view, this);
        mAppStatement = rootView.findViewById(R.id.txt_statement);
        COUIChangeTextUtil.adaptFontSize(mAppStatement, 2);
    }

    public void setAppStatement(CharSequence text) {
        mAppStatement.setText(text);
    }

    public TextView getAppStatement() {
        return mAppStatement;
    }
}
