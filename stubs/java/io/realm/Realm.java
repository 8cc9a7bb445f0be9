// Stand-in for Realm's database (Realm's Android library is not served here in a form that runs:
// it needs native code and a build-time bytecode step). Objects live in memory, one list for each
// configured file, and a committed transaction writes the list to that file under the app's
// files folder, so stored objects outlive a restart.
package io.realm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<File, List<RealmObject>> stores = new HashMap<>();
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    private final File file;
    final List<RealmObject> objects;

    private Realm(File file, List<RealmObject> objects) {
        this.file = file;
        this.objects = objects;
    }

    public static synchronized void init(Context context) {
        filesDir = context.getApplicationContext().getFilesDir();
        stores.clear();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // Realm's own init already sets a default configuration, so there getDefaultInstance works
        // after init alone. This stub throws until setDefaultConfiguration is also called.
        if (filesDir == null || defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init and Realm.setDefaultConfiguration first");
        }
        File file = new File(filesDir, defaultConfiguration.name);
        List<RealmObject> objects = stores.get(file);
        if (objects == null) {
            objects = load(file);
            stores.put(file, objects);
        }
        return new Realm(file, objects);
    }

    /** Each committed transaction is already on disk, so closing has nothing left to write. */
    public void close() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * There is no write lock or state check here, so nested transactions and writes outside one
     * are allowed, where Realm throws IllegalStateException.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        save();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        // If execute throws, its in-memory changes stay and a later commit writes them, unlike
        // Realm, which cancels the transaction.
        transaction.execute(this);
        commitTransaction();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            objects.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
        }
    }

    /** An object this Realm already holds, as createObject made it, is not stored twice. */
    public void insert(RealmObject object) {
        for (RealmObject held : objects) {
            if (held == object) {
                return;
            }
        }
        objects.add(object);
    }

    @SuppressWarnings("unchecked")
    private static List<RealmObject> load(File file) {
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException {
                return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
            }
        }) {
            return (List<RealmObject>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(objects));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
