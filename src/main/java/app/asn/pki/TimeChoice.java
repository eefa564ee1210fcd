/*
 * Choice between a UTC time and a generalized time, with utcTime added first. Each getter returns
 * the alternative instance added in the constructor.
 */
package app.asn.pki;

import app.asn1.Asn1GeneralizedTime;
import app.asn1.ChoiceBase;
import app.asn1.TimeValue;

public class TimeChoice extends ChoiceBase {
  public TimeValue utcTime;
  public Asn1GeneralizedTime generalTime;

  public TimeChoice() {
    addComponent(utcTime = new TimeValue("utcTime"));
    addComponent(generalTime = new Asn1GeneralizedTime("generalTime"));
  }
  
  public TimeChoice(String name) {
    this();

    setValueFromString(name);
  }

  public TimeValue getUtcTime() { return utcTime; }
  public Asn1GeneralizedTime getGeneralTime() { return generalTime; }
}
