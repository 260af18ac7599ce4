package com.quariria.key.keyops;

import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.sdk.AlgorithmTypes;
import com.quariria.key.ta.engine.CertificateAdapter;
import com.quariria.key.ta.engine.SymmetricCryptoAdapter;
import com.quariria.key.certificate2.CertificateOperator;
import com.quariria.key.certificate2.GemaltoKeyOperations;
import com.quariria.key.keyops.stub.StubKeyOperations;

/**
 * Singleton that picks the {@link KeyOperations} implementation matching
 * {@link SDKConfigManager#getSecurityType()}.
 *
 * <p>Lazy initialization uses double-checked locking on a {@code volatile} field.
 */
public class KeyOperationsManager {

    private static volatile KeyOperationsManager instance;

    /**
     * Replaced each time selectOperations runs, so a caller holding an earlier getOperations()
     * result keeps the old instance.
     */
    private KeyOperations operations;

    /** Private constructor — selects operations based on current security type. */
    private KeyOperationsManager() {
        selectOperations();
    }

    /** Double-checked locking. */
    public static KeyOperationsManager getInstance() {
        if (instance == null) {
            synchronized (KeyOperationsManager.class) {
                if (instance == null) {
                    instance = new KeyOperationsManager();
                }
            }
        }
        return instance;
    }

    /** Maps security type to the concrete implementation. */
    private void selectOperations() {
        // Every call builds a new instance. A type outside the four TA cases gets
        // StubKeyOperations. A null type throws NullPointerException at the switch instead of
        // reaching default.
        switch (SDKConfigManager.getSecurityType()) {
            case QuariRiaTA_AES:
                operations = new SymmetricCryptoAdapter();
                break;
            case QuariRiaTA_PKI:
                operations = new CertificateAdapter();
                break;
            case ThalesTA_AES:
                operations = new GemaltoKeyOperations();
                break;
            case ThalesTA_PKI:
                operations = new CertificateOperator();
                break;
            default:
                operations = new StubKeyOperations();
                break;
        }
    }

    /**
     * Returns the active operations, selecting them first if none are set yet.
     */
    public final KeyOperations getOperations() {
        // Every switch branch assigns a non-null object, so after construction this branch is not
        // taken and the cached instance is returned.
        if (operations == null) {
            selectOperations();
        }
        return operations;
    }

    /**
     * Re-selects the implementation when the QuariRia PKI security type is active.
     */
    public final void refreshIfPki() {
        // Only this type is re-selected. Any other type keeps the instance chosen first, even if
        // the configured type has changed since.
        if (SDKConfigManager.getSecurityType() == AlgorithmTypes.TaType.QuariRiaTA_PKI) {
            selectOperations();
        }
    }
}
