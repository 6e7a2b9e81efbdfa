package TorviTo;

import com.sun.j3d.utils.geometry.Primitive;

import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;

/**
 * Class nodetype is organized to save transformgroup and primitive of node
 */
class nodetype { 
    /**
     * Holds the Java 3D parts of one drawn node; kind is stored but not read here.
     */
    TransformGroup transg;
    Primitive prim;
    Shape3D shape3D;
    int  kind; 
    
}
