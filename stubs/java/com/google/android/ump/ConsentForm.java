// Stand-in for Google's User Messaging Platform (consent forms for ads), which no registry serves.
// No form is ever loaded in this build, so nothing creates one.
package com.google.android.ump;

public abstract class ConsentForm {
}
