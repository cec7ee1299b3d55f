/*
 * Feeds a list view with the payment methods held in an OBJPayTyper, one row per PayType. Each row
 * shows the method's name and an icon chosen by its pay type code, and several codes share the
 * same icon. getItem returns null and getItemId returns 0, so the row view's tag, which holds its
 * PayType, is how a caller learns which method a row stands for.
 */
package com.elnovex.u3dpackage.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnovex.asdk.R;
import com.elnovex.obj.OBJPayTyper;
import com.elnovex.obj.PayType;
import com.elnovex.pay.ElnoVexPay;

@SuppressLint("ResourceAsColor")
public class PayType_Adapter extends BaseAdapter {

	private Context context;
	public OBJPayTyper payTyper;

	public PayType_Adapter(Context context, OBJPayTyper payTyper) {
		this.context = context;
		this.payTyper = payTyper;
	}

	@Override
	public int getCount() {
		// The row count follows the list size each time it is asked for, so changes to payTyper
		// show up on the next layout pass.
		return payTyper.getPayTypes().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayType payType = payTyper.getPayTypes().get(position);

		// Recycled row views are reused, which is why the icon, text and tag are set again on
		// every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zxsdk_paytype, null);
		}
		TextView txt_ItemName = (TextView) convertView
				.findViewById(R.id.pay_type_texts);

		ImageView elnovex_PayIcon = (ImageView) convertView
				.findViewById(R.id.pay_type_icon);
		// Codes in the ali group get the ali icon, codes in the weixin group get the weixin icon,
		// the YINLIAN code gets its own icon, and any other code gets the default icon.
		if (payType.getPayType() == ElnoVexPay.ZHIFUBAO_6) {
			elnovex_PayIcon.setImageResource(R.drawable.zxsdk_payico_ali);
		} else if (payType.getPayType() == ElnoVexPay.YINLIAN_7) {
			elnovex_PayIcon.setImageResource(R.drawable.zxsdk_payico_yinlian);
		} else if (payType.getPayType() == ElnoVexPay.WEIXIN_9) {
			elnovex_PayIcon.setImageResource(R.drawable.zxsdk_payico_weixin);
		} else if (payType.getPayType() == ElnoVexPay.XINGQITIAN_24) {
			elnovex_PayIcon.setImageResource(R.drawable.zxsdk_payico_weixin);
		} else if (payType.getPayType() == ElnoVexPay.ZHANGZHIFU_WX_50) {
			elnovex_PayIcon.setImageResource(R.drawable.zxsdk_payico_weixin);
		} else if (payType.getPayType() == ElnoVexPay.ZHANGZHIFU_ZFB) {
			elnovex_PayIcon.setImageResource(R.drawable.zxsdk_payico_ali);
		} else if (payType.getPayType() == ElnoVexPay.JIADU_ZFB_53) {
			elnovex_PayIcon.setImageResource(R.drawable.zxsdk_payico_ali);
		} else if (payType.getPayType() == ElnoVexPay.JIADU_WX) {
			elnovex_PayIcon.setImageResource(R.drawable.zxsdk_payico_weixin);
		} else {
			elnovex_PayIcon.setImageResource(R.drawable.zxsdk_payico_youxika);
		}
		txt_ItemName.setText(payType.getPayName());
		// Row click handlers can read the chosen PayType from this tag, since getItem gives null.
		convertView.setTag(payType);
		return convertView;
	}
}
