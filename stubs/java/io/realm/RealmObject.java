// Stand-in for Realm's RealmObject (Realm's Android library is not served here in a form that
// runs). A model class extends it; its fields are what the stand-in Realm stores in its file.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
}
