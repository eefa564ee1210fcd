/*
 * A list whose elements are built as KeyRequestChoice and which must hold at least one element.
 */
package keyrequest;

import app.asn1.SequenceOf;

/**
* 数据序列的定义。
*/

public class KeyRequestList extends SequenceOf {

	/**
	 * 构造函数。
	 */
	public KeyRequestList() {
		super();
		setElementClass(KeyRequestChoice.class);
		setMinimumSize(1);		//序列最小尺寸。
	}
	/**
	 * 构造函数。
	 */
	public KeyRequestList(String s) {
		this();
		setValueFromString(s);
	}

}
