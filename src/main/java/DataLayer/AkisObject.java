/*
 * Ties an object handle to the card that owns it, with a display label, a raw type, identifiers
 * and a default-certificate flag.
 */
package DataLayer;

public class AkisObject {
    public String label;
    public byte[] labelByteArray;
    public Long type;
    public byte[] serialNumber;
    public byte[] ID;
    public boolean isVarsayilan;
    private AkisCard owner;
    public long handle;
    
    /**
     * The label starts as " - " and is what toString shows until a caller replaces it.
     */
    public AkisObject(AkisCard owner, long handle) {
        this.owner = owner;
        this.handle = handle;
        isVarsayilan = false;
        label = " - ";
    }
    
    public AkisCard getOwner() {
        return owner;
    }
    
    public long getHandle() {
    	return handle;
    }
    
    @Override
    public String toString() {
        return label;
    }
}
