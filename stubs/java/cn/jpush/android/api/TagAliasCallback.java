package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's {@code TagAliasCallback} (push SDK, not served): the answer to a tag/alias
 * request, 0 meaning success.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
