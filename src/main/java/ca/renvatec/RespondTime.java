/*
 * A generalized-time value with no fields beyond its parent's.
 */
package ca.renvatec;

import app.asn1.Asn1GeneralizedTime;

public class RespondTime extends Asn1GeneralizedTime {
	public RespondTime(){
	}
	public RespondTime(String str){
		this();
		setValueFromString(str);
	}
}
