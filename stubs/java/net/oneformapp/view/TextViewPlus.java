// Stand-in for the autofill SDK's profile library (net.oneformapp, not served) TextViewPlus.
package net.oneformapp.view;

public class TextViewPlus {
}
