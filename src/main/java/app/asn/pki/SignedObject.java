package app.asn.pki;

import app.asn1.Asn1Element;
import app.asn1.Asn1Sequence;
import app.asn1.DataValue;
import app.asn1.ObjectIdentifier;

/**
 * Generic signed ASN wrapper.
**/
public class SignedObject extends Asn1Sequence
{
    /**
     * Constructor.
    **/
    public SignedObject ()
    {
        // Reserves slot 0 for the signed content; setContent fills this slot later. It must stay
        // the first addComponent call so the content precedes the algorithm and signature.
        addComponent ((Asn1Element) null);

        algorithmIdentifier = new
            AlgorithmIdentifierNode ("algorithmIdentifier");
        addComponent (algorithmIdentifier);

        signature = new DataValue ("signature");
        addComponent (signature);
    }


    /**
     * Constructor.
     * @param content The signed element contents.
    **/
    public SignedObject (Asn1Element content)
    {
        this();
        setContent (content);
    }


    /**
     * Constructor.
     * @param content The signed element contents.
     * @param label Asn1Type name.
    **/
    public SignedObject
        (
        Asn1Element content,
        String label
        )
    {
        // Content is set before the label, so the label is applied to a fully populated sequence.
        this (content);
        setValueFromString (label);
    }


    /**
     * Constructor.
     * @param label Asn1Type name.
    **/
    public SignedObject (String label)
    {
        this();
        setValueFromString (label);
    }


    /**
     * Set the signature algorithm and its parameters.
     * @param id Signature algorithm id.
     * @param parameters Signature algorithm parameter object.
    **/
    public void setAlgorithm
        (
        ObjectIdentifier id,
        Asn1Element parameters
        )
    {
        // Copies into the existing algorithm node instead of replacing it, so the component
        // registered in the sequence keeps its place.
        algorithmIdentifier.getAlgorithm().copyFrom ((Asn1Element) id);
        algorithmIdentifier.getParameters().setContent (parameters);
    }


    /**
     * Set the signed components.
     * @param content The signed element components.
    **/
    public void setContent (Asn1Element content)
    {
        // The field and component slot 0 are updated together. getContent and the encoded sequence
        // therefore always see the same element, null included.
        this.content = content;
        setComponent (content, 0);
    }

    /////////////////////////////
    // GET Methods
    /////////////////////////////

    public AlgorithmIdentifier getAlgorithmIdentifier ()
    {
        return (algorithmIdentifier);
    }

    public Asn1Element getContent ()
    {
        return (content);
    }

    public DataValue getSignature ()
    {
        return (signature);
    }

    // Attributes
    public Asn1Element content;

    // Components
    public AlgorithmIdentifierNode algorithmIdentifier;
    public DataValue signature;
}
