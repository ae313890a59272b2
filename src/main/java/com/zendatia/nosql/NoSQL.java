package com.zendatia.nosql;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A small key-value store for beans, used as
 * <pre>
 * NoSQL.with(context).using(Bean.class).bucketId("bucket").retrieve(callback);
 * NoSQL.with(context).using(Bean.class).save(entity);
 * NoSQL.with(context).using(Bean.class).bucketId("bucket").delete();
 * </pre>
 * Every bucket is one file under the app's files dir ("nosql/"), holding its entities in the order
 * they were saved (saving an id again moves it to the end). The data objects are serialized as
 * JSON (Gson) unless a {@link DataSerializer}/{@link DataDeserializer} is given.
 * <p/>
 * All operations run one after another on a single background thread, in the order they were
 * asked for, so a delete followed by a save always ends with the saved data. Callbacks and
 * observers are called on the main thread.
 */
public class NoSQL {

    private static final String TAG = "NoSQL";
    private static final String DIR_NAME = "nosql";
    private static final String FILE_SUFFIX = ".bucket";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "NoSQL");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static Handler sMainHandler;

    private final Context mContext;

    private NoSQL(Context context) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
    }

    public static NoSQL with(Context context) {
        return new NoSQL(context);
    }

    /**
     * Starts an operation on entities whose data are of the given class.
     */
    public <T> QueryBuilder<T> using(Class<T> clazz) {
        return new QueryBuilder<T>(mContext, clazz);
    }

    private static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * Builds one operation. bucketId and entityId pick what retrieve and delete work on; save
     * takes the bucket and id of each entity.
     */
    public static class QueryBuilder<T> {
        private final Context mContext;
        private final Class<T> mClazz;
        private String mBucketId;
        private String mEntityId;
        private DataFilter<T> mFilter;
        private DataComparator<T> mComparator;
        private DataSerializer mSerializer;
        private DataDeserializer mDeserializer;
        private final List<OperationObserver> mObservers = new ArrayList<>();

        QueryBuilder(Context context, Class<T> clazz) {
            mContext = context;
            mClazz = clazz;
        }

        public QueryBuilder<T> bucketId(String bucketId) {
            mBucketId = bucketId;
            return this;
        }

        public QueryBuilder<T> entityId(String entityId) {
            mEntityId = entityId;
            return this;
        }

        /**
         * Only entities the filter includes are retrieved.
         */
        public QueryBuilder<T> filter(DataFilter<T> filter) {
            mFilter = filter;
            return this;
        }

        /**
         * Retrieved entities are sorted with the comparator; without one they come in saved order.
         */
        public QueryBuilder<T> orderBy(DataComparator<T> comparator) {
            mComparator = comparator;
            return this;
        }

        public QueryBuilder<T> serializer(DataSerializer serializer) {
            mSerializer = serializer;
            return this;
        }

        public QueryBuilder<T> deserializer(DataDeserializer deserializer) {
            mDeserializer = deserializer;
            return this;
        }

        /**
         * The observer is told on the main thread when the operation has finished.
         */
        public QueryBuilder<T> addObserver(OperationObserver observer) {
            mObservers.add(observer);
            return this;
        }

        /**
         * Hands the entity with entityId in bucketId, or all entities of bucketId, to the callback
         * (an empty list when there are none or no bucket was given).
         */
        public CancellableOperation retrieve(final RetrievalCallback<T> callback) {
            final String bucketId = mBucketId;
            final String entityId = mEntityId;
            final DataFilter<T> filter = mFilter;
            final DataComparator<T> comparator = mComparator;
            final DataDeserializer deserializer = mDeserializer != null ? mDeserializer : new GsonDataSerializer();
            final List<NoSQLEntity<T>> results = new ArrayList<>();
            return submit(new Runnable() {
                @Override
                public void run() {
                    if (bucketId == null) {
                        return;
                    }
                    Map<String, byte[]> stored = readBucket(mContext, bucketId);
                    for (Map.Entry<String, byte[]> entry : stored.entrySet()) {
                        if (entityId != null && !entityId.equals(entry.getKey())) {
                            continue;
                        }
                        T data;
                        try {
                            data = deserializer.deserialize(entry.getValue(), mClazz);
                        } catch (RuntimeException e) {
                            Log.e(TAG, "cannot read entity " + entry.getKey() + " of " + bucketId, e);
                            continue;
                        }
                        NoSQLEntity<T> entity = new NoSQLEntity<T>(bucketId, entry.getKey(), data);
                        if (filter == null || filter.isIncluded(entity)) {
                            results.add(entity);
                        }
                    }
                    if (comparator != null) {
                        Collections.sort(results, comparator);
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.retrievedResults(results);
                    }
                }
            });
        }

        /**
         * Deletes the entity with entityId in bucketId, or the whole bucketId when no entity id was
         * given. Without a bucket nothing is addressed, so nothing is deleted.
         */
        public CancellableOperation delete() {
            final String bucketId = mBucketId;
            final String entityId = mEntityId;
            return submit(new Runnable() {
                @Override
                public void run() {
                    if (bucketId == null) {
                        return;
                    }
                    if (entityId == null) {
                        writeBucket(mContext, bucketId, new LinkedHashMap<String, byte[]>());
                    } else {
                        Map<String, byte[]> stored = readBucket(mContext, bucketId);
                        if (stored.remove(entityId) != null) {
                            writeBucket(mContext, bucketId, stored);
                        }
                    }
                }
            }, null);
        }

        public CancellableOperation save(NoSQLEntity<T> entity) {
            List<NoSQLEntity<T>> entities = new ArrayList<>(1);
            entities.add(entity);
            return save(entities);
        }

        /**
         * Stores each entity under its own bucket and id. The data are serialized right away, so
         * later changes to the objects are not stored.
         */
        public CancellableOperation save(List<NoSQLEntity<T>> entities) {
            DataSerializer serializer = mSerializer != null ? mSerializer : new GsonDataSerializer();
            final Map<String, Map<String, byte[]>> byBucket = new LinkedHashMap<>();
            for (NoSQLEntity<T> entity : entities) {
                Map<String, byte[]> bucket = byBucket.get(entity.getBucket());
                if (bucket == null) {
                    bucket = new LinkedHashMap<>();
                    byBucket.put(entity.getBucket(), bucket);
                }
                bucket.remove(entity.getId());
                bucket.put(entity.getId(), serializer.serialize(entity.getData()));
            }
            return submit(new Runnable() {
                @Override
                public void run() {
                    for (Map.Entry<String, Map<String, byte[]>> bucket : byBucket.entrySet()) {
                        Map<String, byte[]> stored = readBucket(mContext, bucket.getKey());
                        for (Map.Entry<String, byte[]> entry : bucket.getValue().entrySet()) {
                            // removed first, so a saved-again id moves to the end
                            stored.remove(entry.getKey());
                            stored.put(entry.getKey(), entry.getValue());
                        }
                        writeBucket(mContext, bucket.getKey(), stored);
                    }
                }
            }, null);
        }

        /**
         * Runs work on the store's thread, then result (may be null) and the observers on the
         * main thread, unless the operation was cancelled before.
         */
        private CancellableOperation submit(final Runnable work, final Runnable result) {
            final Operation operation = new Operation();
            final List<OperationObserver> observers = new ArrayList<>(mObservers);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    if (operation.isCancelled()) {
                        return;
                    }
                    try {
                        work.run();
                    } catch (Exception e) {
                        Log.e(TAG, "operation failed", e);
                    }
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (operation.isCancelled()) {
                                return;
                            }
                            if (result != null) {
                                result.run();
                            }
                            for (OperationObserver observer : observers) {
                                observer.hasFinished();
                            }
                        }
                    });
                }
            });
            return operation;
        }
    }

    private static class Operation implements CancellableOperation {
        private volatile boolean mCancelled;

        @Override
        public void cancel() {
            mCancelled = true;
        }

        boolean isCancelled() {
            return mCancelled;
        }
    }

    /**
     * The default serialization: the object as JSON text in UTF-8.
     */
    private static class GsonDataSerializer implements DataSerializer, DataDeserializer {
        private final Gson mGson = new Gson();

        @Override
        public <T> byte[] serialize(T object) {
            return mGson.toJson(object).getBytes(UTF_8);
        }

        @Override
        public <T> T deserialize(byte[] data, Class<T> clazz) {
            return mGson.fromJson(new String(data, UTF_8), clazz);
        }
    }

    // ---- bucket files; only used on the store's thread ----

    private static File bucketFile(Context context, String bucketId) {
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name;
        try {
            name = URLEncoder.encode(bucketId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            name = bucketId;
        }
        return new File(dir, name + FILE_SUFFIX);
    }

    /**
     * The bucket's entities by id, in stored order; empty when the bucket has no file.
     */
    private static Map<String, byte[]> readBucket(Context context, String bucketId) {
        Map<String, byte[]> entities = new LinkedHashMap<>();
        File file = bucketFile(context, bucketId);
        if (!file.exists()) {
            return entities;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String id = in.readUTF();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                entities.put(id, data);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read bucket " + bucketId, e);
        } finally {
            closeQuietly(in);
        }
        return entities;
    }

    /**
     * Replaces the bucket's file with the given entities (through a temporary file, so a failed
     * write leaves the old content); an empty bucket removes the file.
     */
    private static void writeBucket(Context context, String bucketId, Map<String, byte[]> entities) {
        File file = bucketFile(context, bucketId);
        if (entities.isEmpty()) {
            file.delete();
            return;
        }
        File temp = new File(file.getPath() + ".tmp");
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)));
            out.writeInt(entities.size());
            for (Map.Entry<String, byte[]> entry : entities.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeInt(entry.getValue().length);
                out.write(entry.getValue());
            }
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                Log.e(TAG, "cannot write bucket " + bucketId);
                temp.delete();
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write bucket " + bucketId, e);
            closeQuietly(out);
            temp.delete();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
