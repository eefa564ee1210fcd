/*
 * Keeps a fixed set of named X.500 attribute identifiers and two public tables that link alias
 * strings to them in both directions. The static fields create each identifier by name, and the
 * static block then gives each its dotted oid and registers upper-case aliases for most of them.
 * lookupOid goes from text to identifier, accepting either a dotted oid or an alias in any letter
 * case, and getName goes back from identifier to its registered alias. registerAlias and
 * registerOidName let callers add entries to both tables at run time.
 */
package app.x500;

import app.asn1.ObjectIdentifier;

import java.util.Hashtable;
import java.util.Locale;

/**
 *  Known X.500 name attribute identifiers, together with the
 *  alias names under which they can be looked up.
 */

public class X500NameAttributes
{
  /**
   * Each constant is created here with only a name, and its dotted oid is assigned later in the
   * static block.
   */
  static public final ObjectIdentifier  CommonName = new ObjectIdentifier("commonName");
  static public final ObjectIdentifier  SurName = new ObjectIdentifier("surName");
  static public final ObjectIdentifier  GivenName = new ObjectIdentifier("givenName");
  static public final ObjectIdentifier  Initials = new ObjectIdentifier("initials");
  static public final ObjectIdentifier  CountryName = new ObjectIdentifier("countryName");
  static public final ObjectIdentifier  LocalityName = new ObjectIdentifier("localityName");
  static public final ObjectIdentifier  StateOrProvinceName = new ObjectIdentifier("stateOrProvinceName");
  static public final ObjectIdentifier  StreetAddress = new ObjectIdentifier("streetAddress");
  static public final ObjectIdentifier  OrganizationName = new ObjectIdentifier("organizationName");
  static public final ObjectIdentifier  OrganizationalUnitName = new ObjectIdentifier("organizationalUnitName");
  static public final ObjectIdentifier  Title = new ObjectIdentifier("title");
  static public final ObjectIdentifier  TelephoneNumber = new ObjectIdentifier("telephoneNumber");
  static public final ObjectIdentifier  FacsimileTelephoneNumber = new ObjectIdentifier("facsimileTelephoneNumber");
  static public final ObjectIdentifier  RsaEmailAddress = new ObjectIdentifier("rsaEmailAddr");
  static public final ObjectIdentifier  DistinguishedName = new ObjectIdentifier("distinguishedName");
  static public final ObjectIdentifier  Alias = new ObjectIdentifier("alias");
  static public final ObjectIdentifier  ObjectClass = new ObjectIdentifier("objectClass");
  static public final ObjectIdentifier  AliasedObjectName = new ObjectIdentifier("aliasedObjectName");
  static public final ObjectIdentifier  KnowledgeInformation = new ObjectIdentifier("knowledgeInformation");
  static public final ObjectIdentifier  SerialNumber = new ObjectIdentifier("serialNumber");
  static public final ObjectIdentifier  Description = new ObjectIdentifier("description");
  static public final ObjectIdentifier  SearchGuide = new ObjectIdentifier("searchGuide");
  static public final ObjectIdentifier  BusinessCategory = new ObjectIdentifier("businessCategory");
  static public final ObjectIdentifier  PostalAddress = new ObjectIdentifier("postalAddress");
  static public final ObjectIdentifier  PostalCode = new ObjectIdentifier("postalCode");
  static public final ObjectIdentifier  PostOfficeBox = new ObjectIdentifier("postOfficeBox");
  static public final ObjectIdentifier  PhysicalDeliveryOfficeName = new ObjectIdentifier("physicalDeliveryOfficeName");
  static public final ObjectIdentifier  TelexNumber = new ObjectIdentifier("telexNumber");
  static public final ObjectIdentifier  TeletexTerminalIdentifier = new ObjectIdentifier("teletexTerminalIdentifier");
  static public final ObjectIdentifier  X121Address = new ObjectIdentifier("x121Address");
  static public final ObjectIdentifier  InternationalISDNNumber = new ObjectIdentifier("internationaliSDNNumber");
  static public final ObjectIdentifier  RegisteredAddress = new ObjectIdentifier("registeredAddress");
  static public final ObjectIdentifier  DestinationIndicator = new ObjectIdentifier("destinationIndicator");
  static public final ObjectIdentifier  PreferredDeliveryMethod = new ObjectIdentifier("preferredDeliveryMethod");
  static public final ObjectIdentifier  PresentationAddress = new ObjectIdentifier("presentationAddress");
  static public final ObjectIdentifier  SupportedApplicationContext = new ObjectIdentifier("supportedApplicationContext");
  static public final ObjectIdentifier  Member = new ObjectIdentifier("member");
  static public final ObjectIdentifier  Owner = new ObjectIdentifier("owner");
  static public final ObjectIdentifier  RoleOccupant = new ObjectIdentifier("roleOccupant");
  static public final ObjectIdentifier  SeeAlso = new ObjectIdentifier("seeAlso");
  static public final ObjectIdentifier  UserPassword = new ObjectIdentifier("userPassword");
  static public final ObjectIdentifier  Name = new ObjectIdentifier("name");
  static public final ObjectIdentifier  Pseudonym = new ObjectIdentifier("pseudonym");

  // to hold aliases.
  static public Hashtable oidByName = new Hashtable();
  /**
   * nameByOid maps each identifier object to its most recently registered alias, while oidByName
   * maps alias text to identifier. Both tables must exist before the static block runs, because
   * Java runs static initializers in textual order and registerAlias writes into them.
   */
  static public Hashtable nameByOid = new Hashtable();

  /**
   * These identifiers are declared after the tables but still before the static block, so they
   * already exist when the block sets their oids.
   */
  static public final ObjectIdentifier  DomainComponent = new ObjectIdentifier("domainComponent");
  static public final ObjectIdentifier  UserId = new ObjectIdentifier("userId");

  public static final ObjectIdentifier Netscape
  = new ObjectIdentifier( "netscape" );
  public static final ObjectIdentifier NetscapeLdap
  = new ObjectIdentifier( "netscapeLdap" );
  public static final ObjectIdentifier NetscapeLdapAttributeType
  = new ObjectIdentifier( "netscapeLdapAttributeType" );
  public static final ObjectIdentifier DepartmentNumber
  = new ObjectIdentifier( "departmentNumber");
  public static final ObjectIdentifier EmployeeType
  = new ObjectIdentifier( "employeeType" );

  /**
   * When two aliases name one identifier, the later registerAlias call wins in nameByOid. For
   * example, S and then ST leaves getName(StateOrProvinceName) returning ST, while both S and ST
   * still resolve through oidByName.
   */
  static
  {
    // special oids for special components of the attribute set.
    ObjectClass.setOid("2.5.4.0");
    Alias.setOid("2.5.4.1");
    KnowledgeInformation.setOid("2.5.4.2");
    CommonName.setOid("2.5.4.3");
    SurName.setOid("2.5.4.4");
    SerialNumber.setOid("2.5.4.5");
    CountryName.setOid("2.5.4.6");
    LocalityName.setOid("2.5.4.7");
    StateOrProvinceName.setOid("2.5.4.8");
    StreetAddress.setOid("2.5.4.9");
    OrganizationName.setOid("2.5.4.10");
    OrganizationalUnitName.setOid("2.5.4.11");
    Title.setOid("2.5.4.12");

    // registering alias names.
    registerAlias("OBJECTCLASS", ObjectClass);
    registerAlias("ALIAS", Alias);
    registerAlias("KNOWLEDGEINFORMATION", KnowledgeInformation);
    registerAlias("CN", CommonName);
    registerAlias("SURNAME", SurName);
    registerAlias("SN", SerialNumber);
    registerAlias("C", CountryName);
    registerAlias("L", LocalityName);
    registerAlias("S", StateOrProvinceName);
    registerAlias("ST", StateOrProvinceName);
    registerAlias("STREET", StreetAddress);
    registerAlias("O", OrganizationName);
    registerAlias("OU", OrganizationalUnitName);
    registerAlias("T", Title);
    Description.setOid("2.5.4.13");
    SearchGuide.setOid("2.5.4.14");
    BusinessCategory.setOid("2.5.4.15");
    PostalAddress.setOid("2.5.4.16");
    PostalCode.setOid("2.5.4.17");
    PostOfficeBox.setOid("2.5.4.18");
    PhysicalDeliveryOfficeName.setOid("2.5.4.19");
    TelephoneNumber.setOid("2.5.4.20");
    TelexNumber.setOid("2.5.4.21");
    TeletexTerminalIdentifier.setOid("2.5.4.22");
    FacsimileTelephoneNumber.setOid("2.5.4.23");
    registerAlias("DESC", Description);
    registerAlias("SEARCHGUID", SearchGuide);
    registerAlias("BC", BusinessCategory);
    // BC is registered first and BUSINESSCATEGORY second, so getName returns BUSINESSCATEGORY
    // while lookupOid accepts either spelling.
    registerAlias("BUSINESSCATEGORY", BusinessCategory);
    registerAlias("POSTADDRESS", PostalAddress);
    registerAlias("POSTCODE", PostalCode);
    registerAlias("POSTOFFICENAME", PhysicalDeliveryOfficeName);
    registerAlias("PHONE", TelephoneNumber);
    registerAlias("TELEXNUMBER", TelexNumber);
    registerAlias("TELEXTERMINALID", TeletexTerminalIdentifier);
    registerAlias("FAX", FacsimileTelephoneNumber);

    X121Address.setOid("2.5.4.24");
    InternationalISDNNumber.setOid("2.5.4.25");
    RegisteredAddress.setOid("2.5.4.26");
    DestinationIndicator.setOid("2.5.4.27");
    PreferredDeliveryMethod.setOid("2.5.4.28");
    PresentationAddress.setOid("2.5.4.29");
    SupportedApplicationContext.setOid("2.5.4.30");
    Member.setOid("2.5.4.31");
    Owner.setOid("2.5.4.32");
    RoleOccupant.setOid("2.5.4.33");
    SeeAlso.setOid("2.5.4.34");
    UserPassword.setOid("2.5.4.35");
    Name.setOid("2.5.4.41");
    GivenName.setOid("2.5.4.42");
    Initials.setOid("2.5.4.43");
    Pseudonym.setOid("2.5.4.65");
    DistinguishedName.setOid("2.5.4.49");
    RsaEmailAddress.setOid("1.2.840.113549.1.9.1");
    DomainComponent.setOid("0.9.2342.19200300.100.1.25");
    registerAlias("X121ADDRESS", X121Address);
    registerAlias("ISDN", InternationalISDNNumber);
    registerAlias("REGADDRESS", RegisteredAddress);
    registerAlias("DESTINDICATOR", DestinationIndicator);
    registerAlias("PREFERREDDELIVERYMETHOD", PreferredDeliveryMethod);
    registerAlias("PREENTATIONADDRESS", PresentationAddress);
    registerAlias("SUPPORTEDAPPLICATIONCONTEXT", SupportedApplicationContext);
    registerAlias("MEMBER", Member);
    registerAlias("OWNER", Owner);
    registerAlias("ROLEOCCUPANT", RoleOccupant);
    registerAlias("SEEALSO", SeeAlso);
    registerAlias("USERPWD", UserPassword);
    registerAlias("NAME", Name);
    registerAlias("G", GivenName);
    registerAlias("I", Initials);
    registerAlias("PSEUDONYM", Pseudonym);
    registerAlias("E", RsaEmailAddress);
    // EMAIL is put only into oidByName, so lookupOid("email") finds RsaEmailAddress, but getName
    // keeps returning E for it.
    oidByName.put("EMAIL", RsaEmailAddress);
    registerAlias("DC",DomainComponent);
    UserId.setOid("0.9.2342.19200300.100.1.1");
    registerAlias("UID", UserId);

    // The remaining identifiers are built from a parent plus one arc. Each setParentOid call uses
    // a parent whose oid was set on an earlier line, so the chain is filled top-down starting from
    // Netscape.
    Netscape.setOid("2.16.840.1.113730");
    NetscapeLdap.setParentOid(Netscape, "3");
    NetscapeLdapAttributeType.setParentOid(NetscapeLdap, "1");
    DepartmentNumber.setParentOid( NetscapeLdapAttributeType, "2");
    registerAlias("DEPARTMENTNUMBER", DepartmentNumber);
    EmployeeType.setParentOid( NetscapeLdapAttributeType, "4" );
    registerAlias("EMPLOYEETYPE", EmployeeType);
  }

  // utility-methods to support aliases.
  static public ObjectIdentifier lookupOid(String name)
  {
    // Text in which the first and last dot differ has at least two dots and is taken as a dotted
    // oid, for example 2.5.4.3. Text with one dot or none falls through to alias lookup. A null
    // name throws NullPointerException at this call.
    if (name.indexOf('.') != name.lastIndexOf('.'))
    {
      // assumed oid.
      ObjectIdentifier oid = new ObjectIdentifier(name);
      // A fresh object is built on every call, named by the oid text itself, instead of returning
      // one of the registered constants.
      oid.setOid(name);
      return oid;
    }
    // Aliases are matched after upper-casing with Locale.ROOT, so cn, Cn and CN all give
    // CommonName whatever the default locale is. An unknown alias yields null from the Hashtable.
    return (ObjectIdentifier) oidByName.get(name.toUpperCase(Locale.ROOT));
  }

  static public String getName(ObjectIdentifier oid)
  {
    // Returns the alias stored for this identifier. When no alias is registered, it falls back to
    // the identifier's own toString, so unnamed oids still print as something.
    if (nameByOid.get(oid) != null)
      return (String) nameByOid.get(oid);
    else
      return oid.toString();
  }

  /**
   * Calling any static method makes Java run the class's static initializer on first use. Invoking
   * this empty method is therefore enough to fill both tables before other code reads them
   * directly.
   */
  public static void init()
  {
    // this just forces class-initializers to run.
  }

  /**
   * Stores the alias exactly as given. Because lookupOid upper-cases its input before searching,
   * an alias registered with lower-case letters can only be found by reading oidByName directly.
   * Registering the same alias or identifier again replaces the earlier entry for that key.
   */
  static public void registerAlias(String alias, ObjectIdentifier oid)
  {
    nameByOid.put(oid, alias);
    oidByName.put(alias, oid);
  }

  static public void registerOidName(String oidName, String oid)
  {
    // Builds a new identifier whose name and oid are both the oid text, then records oidName for
    // it in both tables, just as registerAlias does.
    ObjectIdentifier objectIdentifier = new ObjectIdentifier(oid);
    objectIdentifier.setOid(oid);
    nameByOid.put(objectIdentifier, oidName);
    oidByName.put(oidName, objectIdentifier);
  }
}
