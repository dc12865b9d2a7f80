/*
 * Stores int, long and string values under string keys in one map and turns that map into a UTF-8
 * string and back by passing it to c_2. Each typed getter returns its value only when the stored
 * object has exactly that type, and gives the caller's fallback otherwise. The copy constructor
 * fills a new HashMap from the original's entries, so later puts on either instance do not affect
 * the other.
 */
package com.evernote.android.job.a.a;

import com.evernote.android.job.device.d;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Class that mimics {@link android.os.PersistableBundle}.
 * It supports int, long and string values.
 */
public final class b_2 {
  private static final d a = new d("PersistableBundleCompat");

  /**
   * Holds values of mixed types; each getter checks the type with instanceof on every read.
   */
  private final Map<String, Object> b;

  public b_2() {
    this(new HashMap<>());
  }

  public b_2(b_2 original) {
    this(new HashMap<>(original.b));
  }

  /**
   * Keeps the given map as is, without copying, so the parsed map from the static factory becomes
   * this instance's storage.
   */
  private b_2(Map<String, Object> values) {
    this.b = values;
  }

  public void a(String key, int value) {
    b.put(key, value);
  }

  /**
   * A key stored as a long is not found here: after a("k", 5L), b("k", 0) returns 0 because a Long
   * is not an Integer.
   */
  public int b(String key, int fallback) {
    Object value = b.get(key);
    if (value instanceof Integer) {
      return (Integer) value;
    }
    return fallback;
  }

  public void a(String key, long value) {
    b.put(key, value);
  }

  public long b(String key, long fallback) {
    Object value = b.get(key);
    if (value instanceof Long) {
      return (Long) value;
    }
    return fallback;
  }

  public void a(String key, String value) {
    b.put(key, value);
  }

  public String b(String key, String fallback) {
    Object value = b.get(key);
    if (value instanceof String) {
      return (String) value;
    }
    return fallback;
  }

  /**
   * Returns the empty string if any step throws a checked parser or I/O exception or an Error; the
   * stream is closed in every case.
   */
  public String a() {
    String res = "";
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      c_2.a(b, baos);
      res = baos.toString("UTF-8");

    } catch (XmlPullParserException | IOException e) {
      a.a(e);
    } catch (Error e) {
      a.a(e);
    } finally {
      try {
        baos.close();
      } catch (IOException ignored) {
      }
    }
    return res;
  }

  /**
   * A bad or unreadable string yields an empty instance. A null argument throws
   * NullPointerException from getBytes, which is not caught.
   */
  public static b_2 a(String xml) {
    ByteArrayInputStream bais = null;
    try {
      bais = new ByteArrayInputStream(xml.getBytes("UTF-8"));
      b_2 value = new b_2((HashMap<String, Object>) c_2.a(bais));
      return value;
    } catch (XmlPullParserException | IOException e) {
      a.a(e);
      return new b_2();
    } catch (VerifyError e) {
      a.a(e);
      return new b_2();
    } finally {
      if (bais != null) {
        try {
          bais.close();
        } catch (IOException ignored) {
        }
      }
    }
  }
}
