// Realm stand-in: the objects of one realm file, kept in memory and written as JSON at each commit.
package io.realm;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) out.nullValue();
            else out.value(value.getTime());
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new Date(in.nextLong());
        }
    }).create();

    private final File file;
    private final JsonObject saved;
    private final Map<String, List<RealmModel>> tables = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Listener> listeners = new ArrayList<>();

    private RealmStore(File file) {
        this.file = file;
        JsonObject content = new JsonObject();
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                content = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalArgumentException("Realm file is unreadable: " + file, e);
            }
        }
        this.saved = content;
    }

    static synchronized RealmStore open(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore(new File(path));
            STORES.put(path, store);
        }
        return store;
    }

    /**
     * The store is only dropped from the map, so Realm instances still open on this path keep
     * their store and their next commit writes the file again; Realm throws IllegalStateException
     * when instances of the file are still open.
     */
    static synchronized boolean delete(String path) {
        STORES.remove(path);
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** The stored objects of a class, read from the file the first time the class is asked for. */
    synchronized List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz.getName());
        if (table == null) {
            table = new ArrayList<>();
            JsonElement rows = saved.get(clazz.getName());
            if (rows != null) {
                for (JsonElement row : rows.getAsJsonArray()) {
                    RealmModel object = (RealmModel) GSON.fromJson(row, clazz);
                    attach(object);
                    table.add(object);
                }
            }
            tables.put(clazz.getName(), table);
        }
        return table;
    }

    synchronized boolean isEmpty() {
        for (Map.Entry<String, JsonElement> entry : saved.entrySet()) {
            if (!tables.containsKey(entry.getKey()) && entry.getValue().getAsJsonArray().size() > 0) {
                return false;
            }
        }
        for (List<RealmModel> table : tables.values()) {
            if (!table.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    synchronized boolean contains(RealmModel object) {
        List<RealmModel> table = tables.get(object.getClass().getName());
        if (table == null) {
            return false;
        }
        for (RealmModel stored : table) {
            if (stored == object) {
                return true;
            }
        }
        return false;
    }

    void beginWrite() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + file);
        }
        writeLock.lock();
    }

    void commitWrite() {
        checkInTransaction();
        try {
            save();
        } finally {
            writeLock.unlock();
        }
        notifyListeners();
    }

    /** Inserts a copy of the object, or with update copies its fields onto the stored object with the same key. */
    synchronized <E extends RealmModel> E put(E object, boolean update) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // The shared in-memory table changes at once, so other Realm instances on the same path
        // see the write before commit, and nothing undoes it if the commit never comes; Realm
        // keeps uncommitted writes inside the writing transaction.
        List<RealmModel> table = table(object.getClass());
        Field key = primaryKey(object.getClass());
        RealmModel existing = null;
        if (key != null) {
            Object keyValue = read(key, object);
            for (RealmModel stored : table) {
                if (keyValue != null && keyValue.equals(read(key, stored))) {
                    existing = stored;
                    break;
                }
            }
            if (existing != null && !update) {
                throw new RealmException("Primary key value already exists: " + keyValue);
            }
        }
        if (existing == null) {
            try {
                existing = object.getClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RealmException("Could not create " + object.getClass().getName(), e);
            }
            attach(existing);
            table.add(existing);
        }
        for (Field field : fields(object.getClass())) {
            try {
                field.set(existing, field.get(object));
            } catch (IllegalAccessException e) {
                throw new RealmException("Could not copy " + field.getName(), e);
            }
        }
        @SuppressWarnings("unchecked") E result = (E) existing;
        return result;
    }

    synchronized void remove(RealmModel object) {
        checkInTransaction();
        List<RealmModel> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                ((RealmObject) object).store = null;
                return;
            }
        }
    }

    synchronized void addListener(Realm realm, RealmChangeListener<Realm> listener) {
        for (Listener l : listeners) {
            if (l.realm == realm && l.listener == listener) {
                return;
            }
        }
        listeners.add(new Listener(realm, listener, new Handler()));
    }

    synchronized void removeListener(Realm realm, RealmChangeListener<Realm> listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).realm == realm && listeners.get(i).listener == listener) {
                listeners.remove(i);
            }
        }
    }

    synchronized void removeListeners(Realm realm) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            if (listeners.get(i).realm == realm) {
                listeners.remove(i);
            }
        }
    }

    private void notifyListeners() {
        List<Listener> current;
        synchronized (this) {
            current = new ArrayList<>(listeners);
        }
        for (final Listener l : current) {
            l.handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean registered;
                    synchronized (RealmStore.this) {
                        registered = listeners.contains(l);
                    }
                    if (registered && !l.realm.isClosed()) {
                        l.listener.onChange(l.realm);
                    }
                }
            });
        }
    }

    private synchronized void save() {
        JsonObject content = saved.deepCopy();
        for (Map.Entry<String, List<RealmModel>> entry : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (RealmModel object : entry.getValue()) {
                rows.add(GSON.toJsonTree(object));
            }
            content.add(entry.getKey(), rows);
        }
        file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            GSON.toJson(content, writer);
        } catch (IOException e) {
            throw new RealmException("Could not write " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new RealmException("Could not write " + file);
        }
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void attach(RealmModel object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).store = this;
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(String.format("Field '%s' does not exist.", name));
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not read " + field.getName(), e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static final class Listener {
        final Realm realm;
        final RealmChangeListener<Realm> listener;
        final Handler handler;

        Listener(Realm realm, RealmChangeListener<Realm> listener, Handler handler) {
            this.realm = realm;
            this.listener = listener;
            this.handler = handler;
        }
    }
}
