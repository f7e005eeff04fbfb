// Stands in for the AVOS Cloud push SDK interface of this name (SDK not available at this version).
package com.avos.avospush.session;

public interface SessionConstants {
}
