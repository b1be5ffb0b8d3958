package unnamed;

import java.util.List;

/**
 * Permissions granted and refused after a request.
 */
public interface PermissionResultListener {
    void onSuccess(List<String> successes);

    void onFailed(List<String> failes);
}
