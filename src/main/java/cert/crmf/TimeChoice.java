/*
 * A two-way choice between a UTC time and a generalized time, registered in that order. Its
 * getters return each alternative's live component, so callers set whichever form they need.
 */
package cert.crmf;

import app.asn1.Asn1GeneralizedTime;
import app.asn1.ChoiceBase;
import app.asn1.TimeValue;

public class TimeChoice
	extends ChoiceBase
{
	public TimeValue utcTimeField;
	public Asn1GeneralizedTime generalTimeField;
	
	public TimeChoice()
	{
		super();

		utcTimeField = new TimeValue("utcTime");
		addComponent(utcTimeField);
		generalTimeField = new Asn1GeneralizedTime("generalTime");
		addComponent(generalTimeField);
	}
	
	public TimeChoice(String this_identifier)
	{
		this();
		setValueFromString(this_identifier);
	}
	public TimeValue getUtcTime(){
		return utcTimeField;
	}
	public Asn1GeneralizedTime getGeneralTime(){
		return generalTimeField;
	}
}
