/*
 * A signed object whose content is a TbsFields sequence: version, entity name, response type,
 * response list, response time, proof and task number. The type and list are wired so that
 * decoding the type tells the list which alternative its items use, which relies on the type being
 * added, and so decoded, before the list. Each outer getter casts the content back to TbsFields
 * and reads the field through a static accessor.
 */
package ca.renvatec;

import app.asn1.Asn1Sequence;

import app.asn.pki.SignedObject;
import app.asn.pki.CertVersion;

import dortevel.OtherCertId;
import dortevel.GmTagBase;

public class RespondTbs extends SignedObject {

	public class TbsFields extends Asn1Sequence {

		public CertVersion version;
		public OtherCertId entName;
		public RespondType respondType;
		public RespondList respondList;
		public RespondTime respondTime;
		public RespondProof respondProof;
		public GmTagBase taskNo;
		
		public TbsFields() {
			version = new CertVersion("version");
			addComponent(version);
			entName = new OtherCertId("entName");
			addComponent(entName);
			respondType = new RespondType("respondType");
			addComponent(respondType);
			respondList = new RespondList("respondlist");
			addComponent(respondList);
			respondTime = new RespondTime("respondTime");
			addComponent(respondTime);
			respondProof = new RespondProof("respondProof");
			// The proof and the task number get header settings that differ only in their second
			// argument, 0 and 1.
			respondProof.encodeHeader(128, 0, 2, true);
			addComponent(respondProof);
			taskNo = new GmTagBase("taskNO");
			taskNo.encodeHeader(128, 1, 2, true);
			addComponent(taskNo);
			// the decoded respond type tells the list which alternative its items use
			respondType.setTypeSetter(respondList);
		}
		public TbsFields(String str){
			this();
			setValueFromString(str);
		}
		/**
		 * Static accessors take the instance explicitly, letting the outer class read fields from
		 * whatever getContent returns.
		 */
		public static CertVersion getVersion(TbsFields tf) {
			return tf.version;
		}

		public static OtherCertId getEntName(TbsFields tf) {
			return tf.entName;
		}

		public static GmTagBase getTaskNo(TbsFields tf) {
			return tf.taskNo;
		}

		public static RespondType getRespondType(TbsFields tf) {
			return tf.respondType;
		}

		public static RespondTime getRespondTime(TbsFields tf) {
			return tf.respondTime;
		}

		public static RespondList getRespondList(TbsFields tf) {
			return tf.respondList;
		}
		public static RespondProof getRespondProof(TbsFields tf){
			return tf.respondProof;
		}
	}
	/**
	 * Installs the fields as the signed content; every getter below relies on that content still
	 * being a TbsFields, or its cast fails.
	 */
	public RespondTbs() {
		setContent(new TbsFields("tbs"));
	}
	public RespondTbs(String str){
		this();
		setValueFromString(str);
	}
	public OtherCertId getEntName(){
		return TbsFields.getEntName((TbsFields)getContent());
	}
	public RespondProof getRespondProof(){
		return TbsFields.getRespondProof((TbsFields)getContent());
	}
	public RespondList getRespondList(){
		return TbsFields.getRespondList((TbsFields)getContent());
	}
	/**
	 * Returns the same list object as getRespondList.
	 */
	public RespondList getRespondListEntry(){
		return TbsFields.getRespondList((TbsFields)getContent());
	}
	public RespondTime getRespondTime(){
		return TbsFields.getRespondTime((TbsFields)getContent());
	}
	
	public RespondType getRespondType(){
		return TbsFields.getRespondType((TbsFields)getContent());
	}
	
	public GmTagBase getTaskNo(){
		return TbsFields.getTaskNo((TbsFields)getContent());
	}
	
	public CertVersion getVersion(){
		return TbsFields.getVersion((TbsFields)getContent());
	}
	
}
