/*
 * A list whose elements are built as KeyResponseChoice and which must hold at least one element.
 */
package keyresponse;

import app.asn1.SequenceOf;

/**
* 数据序列的定义。
*/

public class KeyResponseList extends SequenceOf {

  /**
   * 构造函数。
   */
  public KeyResponseList() {
    super();
    setElementClass(KeyResponseChoice.class);
    setMinimumSize(1);
  }

  /**
   * 构造函数。
   */
  public KeyResponseList(String s) {
    this();
    setValueFromString(s);
  }
}
