package app.diagram.export;

import app.diagram.export.license.LicenseService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services of the export pages, each registered under its type.
 */
public final class ServiceRegistry
{
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceRegistry()
    {
        services.put(LicenseService.class, new LicenseService());
    }

    public static ServiceRegistry getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the service registered under the type, or null
     */
    public Object getService(Class<?> type)
    {
        return services.get(type);
    }
}
