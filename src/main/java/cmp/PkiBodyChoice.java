package cmp;

import app.asn1.Choice;

public class PkiBodyChoice
       extends Choice
{
   public PkiBodyChoice()
   {
   }
   
   public PkiBodyChoice(String name)
   {
      this();
      setValueFromString(name);
   }
   
   // Index of the first set component, or 0 if none is set.
   public int getSelectedIndex()
   {
      // Returns 0 both when component 0 is set and when none is. Check isComponentSet(0) to tell
      // them apart.
      for(int i = 0; i < getComponentCount(); i++)
      {
         if(isComponentSet(i))
            return i;
      }
      return 0;
   }
}
