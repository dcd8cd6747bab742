/*
 * Lists the share channels. toString returns the upper-case label, such as FACEBOOK, rather than
 * the constant name.
 */
package ca.talsanix.impulse10.main;

enum ShareMethod
{
  METHOD_FACEBOOK("FACEBOOK"), 
  METHOD_TWITTER("TWITTER"), 
  METHOD_EMAIL("EMAIL");

  private final String label;

  private ShareMethod(String label) {
    this.label = label;
  }
  public String toString() {
    return this.label;
  }
}
