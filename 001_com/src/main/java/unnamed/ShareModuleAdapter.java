/*
 * A ShareModule that only stores the loader it was created with.
 */
package unnamed;

class ShareModuleAdapter implements ShareModule
{
    final ShareModuleLoader service;
    
    ShareModuleAdapter(final ShareModuleLoader service) {
        super();
        this.service = service;
    }
}
