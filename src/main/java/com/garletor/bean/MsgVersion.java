/*
 * Binds MsgBaseT to the nested VersionData, which wraps the single Version of the reply.
 */
package com.garletor.bean;

/**
 * Reply of version/update: data holds the latest version.
 */
public class MsgVersion extends MsgBaseT<MsgVersion.VersionData> {

    public static class VersionData {
        private Version version;

        public Version getVersion() {
            return version;
        }
    }
}
