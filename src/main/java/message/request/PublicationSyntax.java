/*
 * Models PublicationSyntax as an integer pubMethod followed by a list whose elements are
 * PublicationInfo entries.
 */
package message.request;

import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;
import app.asn1.SequenceOf;

/**
 * <pre>
 * PublicationSyntax ::= SEQUENCE {
 * pubMethod PublicationMethodType,
 * pubInfo SEQUENCE OF PublicationInfo
 * }
 * </pre>
 */
public class PublicationSyntax extends Asn1Sequence
{
	public Asn1Integer pubMethod;
	public SequenceOf pubInfos;
	public PublicationSyntax() {
		super();
		// pubMethod is a plain Asn1Integer, so it does not use the method names that
		// PublicationMethodType.toString prints.
		addComponent(pubMethod = new Asn1Integer("pubMethod"));
		pubInfos = new SequenceOf("PubInfos");
		// Sets PublicationInfo as the element class of the list.
		pubInfos.setComponentClass(PublicationInfo.class);
		addComponent(pubInfos);
	}
	public PublicationSyntax(String baseString) {
		this();
		this.setValueFromString(baseString);
	}
}
