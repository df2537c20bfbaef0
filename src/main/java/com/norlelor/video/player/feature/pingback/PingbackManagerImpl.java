package com.norlelor.video.player.feature.pingback;

/**
 * Concrete implementation of the Pingback Manager.
 * <p>
 * It delegates pingback lookups to the {@link PingbackFactoryImpl}.
 * </p>
 *
 * <p><b>Note:</b> Implemented as a Singleton with Double-Checked Locking.</p>
 */
public class PingbackManagerImpl implements PingbackProvider {

    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully constructed,
     * which the unlocked first check relies on.
     */
    private static volatile PingbackProvider instance;
    private final PingbackProvider delegate;

    /**
     * Private constructor.
     * Initializes the underlying factory.
     */
    private PingbackManagerImpl() {
        this.delegate = new PingbackFactoryImpl();
    }

    /**
     * Retrieves the global singleton instance of the manager.
     *
     * @return A {@link PingbackProvider} interface reference.
     */
    public static PingbackProvider getInstance(){
        if (instance == null){
            synchronized (PingbackManagerImpl.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (instance == null) {
                    instance = new PingbackManagerImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public PingbackSpec getPingback(int position) {
        // Every lookup is forwarded unchanged; nothing is cached here.
        return delegate.getPingback(position);
    }

}
