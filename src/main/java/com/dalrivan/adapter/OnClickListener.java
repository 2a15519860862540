package com.dalrivan.adapter;

import android.view.View;

/**
 * Description : list 里面 点击事件回调
 */
public interface OnClickListener
{
	/**
	 * @param v 点击的view
	 * @param  pos 列表内容
	 * @param type 类型
	 */
	void callback(View v,Object pos,Type type,Object...objects);
	/**
	 * The history route adapter passes type_1 when an order's status is "4".
	 */
	public enum Type {
		POST,
		GET,
		
		type_1,
		type_2,
		type_3,
		type_4,
		type_5,
		type_6,
		type_7,
		type_8
	}
}
