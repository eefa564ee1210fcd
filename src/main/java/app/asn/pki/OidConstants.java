/*
 * Holds named ObjectIdentifier constants and gives them dotted values during class initialization.
 * Each field is built with a name only. The static block comes after every field initializer, so
 * it runs after them and can assume all constants exist. It gives each one either a full dotted
 * string through setValue or a single arc below an earlier constant through setChildOf. Reading
 * any field from another class starts this initialization, and ensureLoaded starts it without
 * reading a field.
 */
package app.asn.pki;

import app.asn1.ObjectIdentifier;

/**
 * Static table of well-known object identifiers.
 * Every constant is created with its name only; the values are assigned
 * in the static initializer below.
 * 
 * ID_PKIX is  1.3.6.1.5.5.7
 *    ID_MOD   1.3.6.1.5.5.7.0
 *    ID_PE    1.3.6.1.5.5.7.1
 *    ID_QT    1.3.6.1.5.5.7.2
 *    ID_KP    1.3.6.1.5.5.7.3  // extended key usages
 *    ID_ACA   1.3.6.1.5.5.7.10
 *    ID_AD    1.3.6.1.5.5.7.48 // access descriptors
 *       ID_AD_OCSP      { ID_AD 1 }
 *       ID_AD_CAISSUERS { ID_AD 2 }
 */

public class OidConstants {
   /** ID-PKIX 1.3.6.1.5.5.7 */ 
   public static final ObjectIdentifier pkix
   = new ObjectIdentifier("id-pkix"); 

   /** ID-MOD 1.3.6.1.5.5.7.0 modules */ 
   public static final ObjectIdentifier modules 
   = new ObjectIdentifier("id-mod");

   /** private extensions ID-PE 1.3.6.1.5.5.7.1 */
   public static final ObjectIdentifier privateExtensions 
   = new ObjectIdentifier("id-pe");

   /** 1.3.6.1.5.5.7.3 key purposes Extended Key Usages */
   public static final ObjectIdentifier keyPurposes 
   = new ObjectIdentifier("id-kp");
  
   /** ID-ACA 1.3.6.1.5.5.7.10  attributes for attribute certificates */ 
   public static final ObjectIdentifier attributeCertAttributes 
   = new ObjectIdentifier("id-aca");

   /** ID-QT 1.3.6.1.5.5.7.2 policy qualifier types (cps or notice) */
   public static final ObjectIdentifier qualifierTypes 
   = new ObjectIdentifier("id_qt");

    /** ID_AD 1.3.6.1.5.5.7.48 access descriptors */
   public static final ObjectIdentifier accessDescriptors 
   = new ObjectIdentifier("id-ad");
   
   /** 1.3.6.1.5.5.7.10.4 group attribute */
   public static final ObjectIdentifier groupAttr 
   = new ObjectIdentifier("id-aca-group");
   
   /** ID-AD-OCSP access method used for OCSP responders 1.3.6.1.5.5.7.48.1 */
   public static final ObjectIdentifier ocspAccessMethod 
   = new ObjectIdentifier("id-ad-ocsp");

   /** ID-AD-caIssuers 1.3.6.1.5.5.7.48.2  where to get certs */
   public static final ObjectIdentifier caIssuersAccessMethod 
   = new ObjectIdentifier("id-ad-caIssuers");

   /** 1.3.6.1.5.5.7.2.1 - CPS for policy qualifier */
   public static final ObjectIdentifier cpsQualifier 
   = new ObjectIdentifier("id_qt_cps");

   /** 1.3.6.1.5.5.7.2.2 - user notice for policy qualifier */
   public static final ObjectIdentifier unoticeQualifier 
   = new ObjectIdentifier("id_qt_unotice");

   /** 1.3.6.1.4.1.311.20 */
   public static final ObjectIdentifier msEnroll 
   = new ObjectIdentifier("id_ms_enroll");

   /** 1.3.6.1.4.1.311.20.2 */
   public static final ObjectIdentifier msEnrollExt 
   = new ObjectIdentifier("id_ms_enroll_ext");

   /** 1.3.6.1.4.1.311.20.2.2 */
   public static final ObjectIdentifier msSmartcardLogon 
   = new ObjectIdentifier("id_ms_smartcard_logon");

   /** 1.3.6.1.4.1.311.25 */
   public static final ObjectIdentifier msDirectoryService 
   = new ObjectIdentifier("id_ms_directory_service");

   /** 1.3.6.1.4.1.311.25.1 */
   public static final ObjectIdentifier msDirectoryServiceNtdsRep 
   = new ObjectIdentifier("id_ms_directory_service_ntds_rep");

   /** ATTRIBUTE-CERT module 1.3.6.1.5.5.7.0.12 */
   public static final ObjectIdentifier attributeCertModule 
   = new ObjectIdentifier("id-mod-attribute-cert");

   /** 1.3.6.1.5.5.7.1.4 audit identity */
   public static final ObjectIdentifier auditIdentityExtension 
   = new ObjectIdentifier("id-pe-ac-auditIdentity");

   /** 1.3.6.1.5.5.7.1.10 proxying */
   public static final ObjectIdentifier proxyingExtension 
   = new ObjectIdentifier("id-pe-ac-proxying");

   /** 1.3.6.1.5.5.7.1.6 AA controls */
   public static final ObjectIdentifier aaControlsExtension 
   = new ObjectIdentifier("id-pe-aaControls");
      
   /** 1.3.6.1.5.5.7.1.1 authorityInfoAccess */
   public static final ObjectIdentifier authorityInfoAccess 
   = new ObjectIdentifier("id-pe-authorityInfoAccess");

   /** 1.3.6.1.5.5.7.10.1 authentication info */
   public static final ObjectIdentifier authenticationInfoAttr 
   = new ObjectIdentifier("id-aca-authenticationInfo");

   /** 1.3.6.1.5.5.7.10.2 access identity */
   public static final ObjectIdentifier accessIdentityAttr 
   = new ObjectIdentifier("id-aca-accessIdentity");

   /** 1.3.6.1.5.5.7.10.3 charging identity */
   public static final ObjectIdentifier chargingIdentityAttr 
   = new ObjectIdentifier("id-aca-chargingIdentity");

   /** 1.3.6.1.5.5.7.10.6 encrypted attributes */
   public static final ObjectIdentifier encAttrsAttr 
   = new ObjectIdentifier("id-aca-encAttrs");

   /** Attribute type 2.5.4 */
   public static final ObjectIdentifier attributeTypes 
   = new ObjectIdentifier("id-at");

   /** 2.5.4.41 - name */
   public static final ObjectIdentifier nameAttr
   = new ObjectIdentifier("id-at-name");

   /** 2.5.4.4 - surname */
   public static final ObjectIdentifier surnameAttr
   = new ObjectIdentifier("id-at-surname");

   /** 2.5.4.42 - givenName */
   public static final ObjectIdentifier givenNameAttr 
   = new ObjectIdentifier("id-at-givenName");

  /** 2.5.4.43 - initials */
   public static final ObjectIdentifier initialsAttr 
   = new ObjectIdentifier("id-at-initials");

  /** 2.5.4.44 - generation qualifier */
   public static final ObjectIdentifier generationQualifierAttr 
   = new ObjectIdentifier("id-at-generationQualifier");
  
   /** 2.5.4.3 common name */
   public static final ObjectIdentifier commonNameAttr 
   = new ObjectIdentifier("id-at-commonName");

   /** 2.5.4.7 - localityname */
   public static final ObjectIdentifier localityNameAttr 
   = new ObjectIdentifier("id-at-localityName");

   /** 2.5.4.8 - state or province name */
   public static final ObjectIdentifier stateOrProvinceNameAttr 
   = new ObjectIdentifier("id-at-stateOrProvinceName");

   /** 2.5.4.10 - organizationname */
   public static final ObjectIdentifier organizationNameAttr 
   = new ObjectIdentifier("id-at-organizationName");

   /** 2.5.4.11 - organizationalUnitName */
   public static final ObjectIdentifier organizationalUnitNameAttr 
   = new ObjectIdentifier("id-at-organizationalUnitName");

  /** 2.5.4.12 - title */
   public static final ObjectIdentifier titleAttr 
   = new ObjectIdentifier("id-at-title");

  /** 2.5.4.46 - dnQualifier */
   public static final ObjectIdentifier dnQualifierAttr 
   = new ObjectIdentifier("id-at-dnQualifier");

   /** 2.5.4.6 - countryName */
   public static final ObjectIdentifier countryNameAttr 
   = new ObjectIdentifier("id-at-countryName");

  /** 2.5.4.15 businessCategory */
   public static final ObjectIdentifier businessCategoryAttr 
   = new ObjectIdentifier("id-at-businessCategory");

  /** 2.5.4.35 userPassword */
   public static final ObjectIdentifier userPasswordAttr 
   = new ObjectIdentifier("id-at-userPassword");

  /** 2.5.4.52 supported algorithms */
   public static final ObjectIdentifier supportedAlgorithmsAttr 
   = new ObjectIdentifier("id-at-supportedAlgorithms");

   /**
    * Arc 36 under attributeTypes, so 2.5.4.36.
    */
   public static final ObjectIdentifier userCertificateAttr 
   = new ObjectIdentifier("id-at-userCertificate");

   /**
    * Arc 37 under attributeTypes, so 2.5.4.37.
    */
   public static final ObjectIdentifier cAcertificateAttr 
   = new ObjectIdentifier("id-at-cAcertificate");

   /**
    * Arc 38 under attributeTypes, so 2.5.4.38.
    */
   public static final ObjectIdentifier authorityRevocationListAttr 
   = new ObjectIdentifier("id-at-authorityRevocationList");

   /**
    * Arc 39 under attributeTypes, so 2.5.4.39.
    */
   public static final ObjectIdentifier certificateRevocationListAttr 
   = new ObjectIdentifier("id-at-certificateRevocationList");

   /**
    * Arc 40 under attributeTypes, so 2.5.4.40.
    */
   public static final ObjectIdentifier crossCertificatePairAttr 
   = new ObjectIdentifier("id-at-crossCertificatePair");

   /**
    * Arc 53 under attributeTypes, so 2.5.4.53.
    */
   public static final ObjectIdentifier deltaRevocationListAttr 
   = new ObjectIdentifier("id-at-deltaRevocationList");

   /**
    * Arc 68 under attributeTypes, so 2.5.4.68.
    */
   public static final ObjectIdentifier certificationPracticeStmtAttr 
   = new ObjectIdentifier("id-at-certificationPracticeStmt");

   /**
    * Arc 69 under attributeTypes, so 2.5.4.69.
    */
   public static final ObjectIdentifier certificatePolicyAttr 
   = new ObjectIdentifier("id-at-certificatePolicy");

   /**
    * Arc 70 under attributeTypes, so 2.5.4.70.
    */
   public static final ObjectIdentifier pkiPathAttr 
   = new ObjectIdentifier("id-at-pkiPath");

   /**
    * Arc 72 under attributeTypes, so 2.5.4.72.
    */
   public static final ObjectIdentifier roleAttr 
   = new ObjectIdentifier("id-at-role");

   /** 2.5.1.5.55 */
   public static final ObjectIdentifier clearanceAttr 
   = new ObjectIdentifier("id-at-clearance");

    /** Certificate Extensions 2.5.29 */
   public static final ObjectIdentifier certificateExtensions 
   = new ObjectIdentifier("id-ce");

   /**
    * Arc 35 under certificateExtensions, so 2.5.29.35.
    */
   public static final ObjectIdentifier authorityKeyIdentifierExtension
   = new ObjectIdentifier("id-ce-authorityKeyIdentifier");

   /**
    * Arc 14 under certificateExtensions, so 2.5.29.14.
    */
   public static final ObjectIdentifier subjectKeyIdentifierExtension 
   = new ObjectIdentifier("id-ce-subjectKeyIdentifier"); 

   /**
    * Arc 15 under certificateExtensions, so 2.5.29.15.
    */
   public static final ObjectIdentifier  keyUsageExtension 
   = new ObjectIdentifier("id-ce-keyUsage"); 

   /**
    * Arc 16 under certificateExtensions, so 2.5.29.16.
    */
   public static final ObjectIdentifier  privateKeyUsagePeriodExtension 
   = new ObjectIdentifier("id-ce-privateKeyUsagePeriod"); 

   public static final ObjectIdentifier  certificatePoliciesExtension 
   = new ObjectIdentifier("id-ce-certificatePolicies"); 

   /**
    * Arc 0 under certificatePoliciesExtension rather than under certificateExtensions, so
    * 2.5.29.32.0.
    */
   public static final ObjectIdentifier anyPolicy 
   = new ObjectIdentifier("id-ce-id_ce_certificatePolicies_anypolicy");

   /**
    * Arc 33 under certificateExtensions, so 2.5.29.33.
    */
   public static final ObjectIdentifier policyMappingsExtension 
   = new ObjectIdentifier("id-ce-policyMappings"); 

   /**
    * Arc 17 under certificateExtensions, so 2.5.29.17.
    */
   public static final ObjectIdentifier  subjectAltNameExtension 
   = new ObjectIdentifier("id-ce-subjectAltName"); 

   /**
    * Arc 18 under certificateExtensions, so 2.5.29.18.
    */
   public static final ObjectIdentifier  issuerAltNameExtension
   = new ObjectIdentifier("id-ce-issuerAltName");

   /**
    * Arc 9 under certificateExtensions, so 2.5.29.9.
    */
   public static final ObjectIdentifier  subjectDirectoryAttributesExtension = new ObjectIdentifier("id-ce-subjectDirectoryAttributes"); 

   /**
    * Arc 19 under certificateExtensions, so 2.5.29.19.
    */
   public static final ObjectIdentifier  basicConstraintsExtension  
   = new ObjectIdentifier("id-ce-basicConstraints"); 

   /**
    * Arc 30 under certificateExtensions, so 2.5.29.30.
    */
   public static final ObjectIdentifier nameConstraintsExtension 
   = new ObjectIdentifier("id-ce-nameConstraints"); 

   /**
    * Arc 36 under certificateExtensions, so 2.5.29.36.
    */
   public static final ObjectIdentifier policyConstraintsExtension 
   = new ObjectIdentifier("id-ce-policyConstraints"); 

   public static final ObjectIdentifier extKeyUsageExtension 
   = new ObjectIdentifier("id-ce-extKeyUsage"); 

   /**
    * Arc 31 under certificateExtensions, so 2.5.29.31.
    */
   public static final ObjectIdentifier crlDistributionPointsExtension   
   = new ObjectIdentifier("id-ce-cRLDistributionPoints"); 

   /**
    * Arc 46 under certificateExtensions, so 2.5.29.46.
    */
   public static final ObjectIdentifier freshestCrlExtension  
   = new ObjectIdentifier("id-ce-freshestCRL");

   /** 2.5.29.55 */
   public static final ObjectIdentifier targetInformationExtension
   = new ObjectIdentifier("id-ce-targetInformation");

   // PKCS #9 1.2.840.113549.1.9
   public static final ObjectIdentifier pkcs9 
   = new ObjectIdentifier("pkcs-9");

   /* pkcs-9 1 */
   public static final ObjectIdentifier emailAddressAttr 
   = new ObjectIdentifier("emailAddress");

   // CRL extensions
   public static final ObjectIdentifier crlReasonExtension
   = new ObjectIdentifier( "id-ce-cRLReason");

   public static final  ObjectIdentifier issuingDistributionPointExtension = new ObjectIdentifier("id-ce-issuingDistributionPoint");
   /**
    * Given the full string 2.5.29.29.
    */
   public static final  ObjectIdentifier certificateIssuerExtension  
        = new ObjectIdentifier("id-ce-certificateIssuer");
   /**
    * Given the full string 2.5.29.20.
    */
   public static final  ObjectIdentifier crlNumberExtension  = new ObjectIdentifier("id-ce-cRLNumber");
   /**
    * Given the full string 2.5.29.27.
    */
   public static final  ObjectIdentifier deltaCrlIndicatorExtension  
       = new ObjectIdentifier("id-ce-deltaCRLIndicator");

   /**
    * Arc 1 under keyPurposes, so 1.3.6.1.5.5.7.3.1.
    */
   public static final ObjectIdentifier serverAuthPurpose 
   = new ObjectIdentifier("id-kp-serverAuth");

   /**
    * Arc 2 under keyPurposes, so 1.3.6.1.5.5.7.3.2.
    */
   public static final ObjectIdentifier clientAuthPurpose 
   = new ObjectIdentifier("id-kp-clientAuth");

   /**
    * Arc 3 under keyPurposes, so 1.3.6.1.5.5.7.3.3.
    */
   public static final ObjectIdentifier codeSigningPurpose 
   = new ObjectIdentifier("id-kp-codeSigning");

   /**
    * Arc 4 under keyPurposes, so 1.3.6.1.5.5.7.3.4.
    */
   public static final ObjectIdentifier emailProtectionPurpose 
   = new ObjectIdentifier("id-kp-emailProtection");

   /**
    * Arc 8 under keyPurposes, so 1.3.6.1.5.5.7.3.8.
    */
   public static final ObjectIdentifier timeStampingPurpose 
   = new ObjectIdentifier("id-kp-timeStamping");

   /**
    * Arc 9 under keyPurposes, so 1.3.6.1.5.5.7.3.9.
    */
   public static final ObjectIdentifier ocspSigningPurpose 
   = new ObjectIdentifier("id-kp-OCSPSigning");

   /** object classes 2.5.6 */
   public static final ObjectIdentifier objectClasses = new ObjectIdentifier("id-oc");

   /**
    * Arc 19 under objectClasses, so 2.5.6.19.
    */
   public static final ObjectIdentifier cRLDistributionPointClass = new ObjectIdentifier("id-oc-cRLDistributionPoint");

   /**
    * Arc 21 under objectClasses, so 2.5.6.21.
    */
   public static final ObjectIdentifier pkiUserClass  = new ObjectIdentifier("id_oc-pkiUser");
   
   /**
    * Arc 22 under objectClasses, so 2.5.6.22.
    */
   public static final ObjectIdentifier pkiCAClass = new ObjectIdentifier("id_oc-pkiCA");

   /**
    * Arc 23 under objectClasses, so 2.5.6.23.
    */
   public static final ObjectIdentifier deltaCRLClass = new ObjectIdentifier("id-oc-deltaCRL");

   /**
    * Arc 24 under objectClasses, so 2.5.6.24.
    */
   public static final ObjectIdentifier pmiUserClass = new ObjectIdentifier("id-oc-pmiUser");

   /**
    * Arc 25 under objectClasses, so 2.5.6.25.
    */
   public static final ObjectIdentifier pmiAAClass = new ObjectIdentifier("id-oc-pmiAA");

   /**
    * Arc 26 under objectClasses, so 2.5.6.26.
    */
   public static final ObjectIdentifier pmiSOAClass = new ObjectIdentifier("id-oc-pmiSOA");

   /**
    * Arc 27 under objectClasses, so 2.5.6.27.
    */
   public static final ObjectIdentifier attCertCRLDistributionPtsClass = new ObjectIdentifier("id-oc-attCertCRLDistributionPts");

   /**
    * Arc 33 under objectClasses, so 2.5.6.33.
    */
   public static final ObjectIdentifier pmiDelegationPathClass = new ObjectIdentifier("id-oc-pmiDelegationPath");

   /**
    * Arc 32 under objectClasses, so 2.5.6.32.
    */
   public static final ObjectIdentifier privilegePolicyClass = new ObjectIdentifier("id-oc-privilegePolicy");

   /**
    * Arc 28 under objectClasses, so 2.5.6.28.
    */
   public static final ObjectIdentifier parentClass = new ObjectIdentifier("id-oc-parent");

   /**
    * Arc 29 under objectClasses, so 2.5.6.29.
    */
   public static final ObjectIdentifier childClass = new ObjectIdentifier("id-oc-child");

   /**
    * Arc 30 under objectClasses, so 2.5.6.30.
    */
   public static final ObjectIdentifier cpCpsClass = new ObjectIdentifier("id-oc-cpCps");

   /**
    * Arc 31 under objectClasses, so 2.5.6.31.
    */
   public static final ObjectIdentifier pkiCertPathClass = new ObjectIdentifier("id-oc-pkiCertPath");

    // assigns the values: either a full dotted string or an arc below a parent
    static {
      // Microsoft object ids
         msEnroll.setValue("1.3.6.1.4.1.311.20");
         // Chains from msEnroll, which was assigned one line earlier: msEnrollExt adds arc 2, then
         // msSmartcardLogon adds another 2, ending at 1.3.6.1.4.1.311.20.2.2.
         msEnrollExt.setChildOf(msEnroll, "2");
         msSmartcardLogon.setChildOf(msEnrollExt, "2");
         // This second root gets a full string, so its child on the next line becomes
         // 1.3.6.1.4.1.311.25.1.
         msDirectoryService.setValue("1.3.6.1.4.1.311.25");
         msDirectoryServiceNtdsRep.setChildOf(msDirectoryService, "1");

     //pkix
        pkix.setValue("1.3.6.1.5.5.7");
        // Throughout this block, each parent is assigned on an earlier line than any child that
        // names it, for example pkix on the line above. Keep that order when adding entries so
        // that no child is derived from a parent with no value yet. New constants must also be
        // declared above this block, because reading a field declared later is an illegal forward
        // reference.
        modules.setChildOf(pkix, "0");
        privateExtensions.setChildOf(pkix, "1");
        qualifierTypes.setChildOf(pkix, "2");
        attributeCertAttributes.setChildOf(pkix, "10");
        keyPurposes.setChildOf(pkix, "3");
        // accessDescriptors gets arc 48 here, before the two access methods on the next lines use
        // it, so ocspAccessMethod becomes 1.3.6.1.5.5.7.48.1.
        accessDescriptors.setChildOf(pkix,"48");
        ocspAccessMethod.setChildOf(accessDescriptors, "1");
        caIssuersAccessMethod.setChildOf(accessDescriptors, "2");

        // qualifierTypes was assigned above, so cpsQualifier resolves to 1.3.6.1.5.5.7.2.1.
        cpsQualifier.setChildOf(qualifierTypes, "1");
        unoticeQualifier.setChildOf(qualifierTypes, "2");

        // Two levels below pkix through modules, giving 1.3.6.1.5.5.7.0.12.
        attributeCertModule.setChildOf(modules, "12");

        // Siblings may appear in any arc order because each names only its parent;
        // authorityInfoAccess, for example, becomes 1.3.6.1.5.5.7.1.1.
        auditIdentityExtension.setChildOf(privateExtensions, "4");
        proxyingExtension.setChildOf(privateExtensions, "10");
        aaControlsExtension.setChildOf(privateExtensions, "6");
        authorityInfoAccess.setChildOf(privateExtensions, "1");

        // The arcs 1, 2, 3, 4 and 6 sit under attributeCertAttributes, so groupAttr becomes
        // 1.3.6.1.5.5.7.10.4.
        authenticationInfoAttr.setChildOf(attributeCertAttributes, "1");
        accessIdentityAttr.setChildOf(attributeCertAttributes, "2");
        chargingIdentityAttr.setChildOf(attributeCertAttributes, "3");
        groupAttr.setChildOf(attributeCertAttributes, "4");
        encAttrsAttr.setChildOf(attributeCertAttributes, "6");

        // Every attribute type that follows is one arc below 2.5.4; commonNameAttr with arc 3
        // becomes 2.5.4.3.
        attributeTypes.setValue("2.5.4");
        nameAttr.setChildOf(attributeTypes, "41");
        surnameAttr.setChildOf(attributeTypes,"4");
        givenNameAttr.setChildOf(attributeTypes,"42");
        initialsAttr.setChildOf(attributeTypes,"43");
        generationQualifierAttr.setChildOf(attributeTypes,"44");
        commonNameAttr.setChildOf(attributeTypes,"3");
        localityNameAttr.setChildOf(attributeTypes,"7");
        stateOrProvinceNameAttr.setChildOf(attributeTypes,"8");
        organizationNameAttr.setChildOf(attributeTypes,"10");
        organizationalUnitNameAttr.setChildOf(attributeTypes,"11");
        titleAttr.setChildOf(attributeTypes,"12");
        businessCategoryAttr.setChildOf(attributeTypes,"15");
        dnQualifierAttr.setChildOf(attributeTypes,"46");
        countryNameAttr.setChildOf(attributeTypes,"6");
        userPasswordAttr.setChildOf(attributeTypes,"35");
        userCertificateAttr.setChildOf(attributeTypes,"36");
        cAcertificateAttr.setChildOf(attributeTypes,"37");
        authorityRevocationListAttr.setChildOf(attributeTypes,"38");
        certificateRevocationListAttr.setChildOf(attributeTypes,"39");
        crossCertificatePairAttr.setChildOf(attributeTypes,"40");
        supportedAlgorithmsAttr.setChildOf(attributeTypes,"52");
        deltaRevocationListAttr.setChildOf(attributeTypes,"53");
        certificationPracticeStmtAttr.setChildOf(attributeTypes,"68");
        certificatePolicyAttr.setChildOf(attributeTypes,"69");
        pkiPathAttr.setChildOf(attributeTypes,"70");
        roleAttr.setChildOf(attributeTypes,"72");

        // Set from a full string outside the attributeTypes arc, so a change to attributeTypes
        // does not affect it.
        clearanceAttr.setValue("2.5.1.5.55");

        // The extensions that follow are one arc under 2.5.29, except anyPolicy, which sits one
        // level deeper.
        certificateExtensions.setValue("2.5.29");
        authorityKeyIdentifierExtension
            .setChildOf(certificateExtensions,"35");
        subjectKeyIdentifierExtension
            .setChildOf(certificateExtensions,"14");
        keyUsageExtension
            .setChildOf(certificateExtensions,"15");
        privateKeyUsagePeriodExtension
            .setChildOf(certificateExtensions,"16");
        certificatePoliciesExtension
            .setChildOf(certificateExtensions,"32");
        // This must stay after the certificatePoliciesExtension line, because anyPolicy is derived
        // from that extension rather than from the root.
        anyPolicy
            .setChildOf(certificatePoliciesExtension,"0");
        policyMappingsExtension
            .setChildOf(certificateExtensions,"33");
        subjectAltNameExtension
            .setChildOf(certificateExtensions,"17");
        issuerAltNameExtension
            .setChildOf(certificateExtensions,"18");
        subjectDirectoryAttributesExtension
            .setChildOf(certificateExtensions,"9");
        basicConstraintsExtension
            .setChildOf(certificateExtensions,"19");
        nameConstraintsExtension
            .setChildOf(certificateExtensions,"30");
        policyConstraintsExtension
            .setChildOf(certificateExtensions,"36");
        extKeyUsageExtension
            .setChildOf(certificateExtensions,"37");
        crlDistributionPointsExtension
            .setChildOf(certificateExtensions,"31");
        freshestCrlExtension
            .setChildOf(certificateExtensions,"46");
        targetInformationExtension 
            .setChildOf(certificateExtensions,"55");

        // The pkcs9 root is assigned first; emailAddressAttr then becomes 1.2.840.113549.1.9.1.
        pkcs9.setValue("1.2.840.113549.1.9");
        emailAddressAttr
            .setChildOf(pkcs9,"1");

        // These CRL extensions use literal strings inside 2.5.29 instead of setChildOf, so they do
        // not depend on certificateExtensions.
        crlReasonExtension.setValue("2.5.29.21");
        issuingDistributionPointExtension.setValue("2.5.29.28");
        certificateIssuerExtension.setValue("2.5.29.29");
        crlNumberExtension.setValue("2.5.29.20");
        deltaCrlIndicatorExtension.setValue("2.5.29.27");

        // keyPurposes was assigned in the pkix group above, so these resolve below
        // 1.3.6.1.5.5.7.3.
        serverAuthPurpose.setChildOf(keyPurposes,"1");
        clientAuthPurpose.setChildOf(keyPurposes,"2");
        codeSigningPurpose.setChildOf(keyPurposes,"3");
        emailProtectionPurpose.setChildOf(keyPurposes,"4");
        timeStampingPurpose.setChildOf(keyPurposes,"8");
        ocspSigningPurpose.setChildOf(keyPurposes,"9");

        // Children are assigned in arc order from 19 to 33, which differs from the order in which
        // the fields are declared.
        objectClasses.setValue("2.5.6");
        cRLDistributionPointClass.setChildOf(objectClasses,"19");
        pkiUserClass.setChildOf(objectClasses, "21");
        pkiCAClass.setChildOf(objectClasses, "22");
        deltaCRLClass.setChildOf(objectClasses,"23");
        pmiUserClass.setChildOf(objectClasses, "24");
        pmiAAClass.setChildOf(objectClasses, "25");
        pmiSOAClass.setChildOf(objectClasses, "26");
        attCertCRLDistributionPtsClass.setChildOf(objectClasses, "27");
        parentClass.setChildOf(objectClasses, "28");
        childClass.setChildOf(objectClasses, "29");
        cpCpsClass.setChildOf(objectClasses, "30");
        pkiCertPathClass.setChildOf(objectClasses, "31");
        privilegePolicyClass.setChildOf(objectClasses, "32");
        pmiDelegationPathClass.setChildOf(objectClasses,"33");
    }
 
    /**
     * The body is empty on purpose: calling any static method initializes the class, which runs
     * the static block so every constant has its value.
     */
    public static void ensureLoaded(){};
}
