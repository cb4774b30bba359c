/*
 * Dispatches ink elements to per-type handler methods through a table keyed by exact runtime
 * class. The constructor fills the table with Function objects that each capture this visitor.
 * visit() looks up the class and applies the matching function. A class with no entry, including a
 * subclass of a registered class, comes back unchanged. Concrete visitors implement the abstract
 * handlers. The non-abstract ones return their argument, so an override needs to handle only the
 * types it changes. Results are cast unchecked to V.
 */
package com.galnolia.calculator.ink.model;

import com.google.android.material.color.utilities.y0;
import com.google.android.material.color.utilities.z0;

import java.util.HashMap;
import java.util.function.Function;

public abstract class ElementVisitor<V> {
    // handler per element class, used by visit()
    public final HashMap functions = new HashMap<>();

    public ElementVisitor() {
        functions.put(ChemicalElement.class, new com.nearme.note.db.FunctionWrapper(this, 1));
        functions.put(ShapeElement.class, new androidx.appsearch.platformstorage.c(this, 3));
        functions.put(HandwritingElement.class, new ElementDispatchFunction(this));
        // Class names do not reveal the target handler. Here MathElementRebuildFunction in mode 1
        // calls visitNode, and TextLineRebuildFunction and MergeFunction below are also registered
        // in their mode-1 dispatching form.
        functions.put(NodeElement.class, new MathElementRebuildFunction(this, 1));
        functions.put(ArrowElement.class, new com.google.android.material.color.utilities.i0(this, 1));
        functions.put(InkPage.class, new com.google.android.material.color.utilities.q(this, 4));
        functions.put(LineElement.class, new com.google.android.material.color.utilities.r(this, 2));
        functions.put(GarbageElement.class, new com.google.android.material.color.utilities.q0(this, 1));
        functions.put(ListingElement.class, new com.google.android.material.color.utilities.a_2(this, 1));
        functions.put(MarkingElement.class, new com.google.android.material.color.utilities.b(this, 1));
        functions.put(MathElement.class, new com.google.android.material.color.utilities.v(this, 2));
        // PathElement goes to PathFunction mode 0. That mode casts this visitor to ElementModifier
        // and uses replaceChildren, so a child mapped to null stays in the new list as null.
        functions.put(PathElement.class, new PathFunction(this, 0));
        functions.put(SpaceElement.class, new SpaceDispatchFunction(this, 1));
        functions.put(BinaryElement.class, new com.google.android.material.color.utilities.m0(this, 1));
        functions.put(SolverElement.class, new com.google.android.material.color.utilities.r0(this, 1));
        functions.put(TokenElement.class, new TokenDispatchFunction(this, 1));
        functions.put(ChainElement.class, new com.google.android.material.color.utilities.e0(this, 1));
        functions.put(ScriptElement.class, new StructureRebuildFunction(this, 1));
        functions.put(FrameElement.class, new com.google.android.material.color.utilities.v0(this, 4));
        functions.put(PatternElement.class, new com.google.android.material.color.utilities.g0(this, 2));
        functions.put(AtomElement.class, new com.galnolia.calculator.ink.converter.AtomDispatchFunction(this, 1));
        functions.put(SymbolElement.class, new y0(this, 2));
        functions.put(FractionElement.class, new com.google.android.material.color.utilities.z(this, 1));
        functions.put(BracketElement.class, new BracketDispatchFunction(this, 1));
        functions.put(RegionElement.class, new com.galnolia.calculator.ink.converter.RegionDispatchFunction(this, 1));
        functions.put(AnchorElement.class, new AnchorDispatchFunction(this, 1));
        functions.put(StructureElement.class, new com.google.android.material.color.utilities.s0(this, 2));
        functions.put(ImageElement.class, new IOStreamFunction(this, 0));
        functions.put(ParagraphElement.class, new z0(this, 1));
        functions.put(GroupElement.class, new PathRebuildFunction(this, 1));
        functions.put(WordElement.class, new MergeFunction(this, 1));
        functions.put(TextLineElement.class, new TextLineRebuildFunction(this, 1));
    }

    /**
     * A null element throws NullPointerException from getClass(). For example, visiting a
     * TextLineElement finds TextLineRebuildFunction in mode 1, which calls visitTextLine; in
     * ElementModifier that rebuilds the line through mapChildren.
     */
    public V visit(InkElement<? extends InkElement> element) {
        Function function = (Function) functions.get(element.getClass());
        if (function != null) {
            return (V) function.apply(element);
        }
        // Unregistered classes such as ReferenceElement are returned themselves.
        // ElementModifier.mapChildren reads that identity as "unchanged".
        return (V) element;
    }

    public ChemicalElement visitChemical(ChemicalElement chemicalElement) {
        return chemicalElement;
    }

    public SymbolElement visitSymbol(SymbolElement symbolElement) {
        return symbolElement;
    }

    public HandwritingElement visitHandwriting(HandwritingElement handwritingElement) {
        return handwritingElement;
    }

    public NodeElement visitNode(NodeElement nodeElement) {
        return nodeElement;
    }

    public GroupElement visitGroup(GroupElement groupElement) {
        return groupElement;
    }

    public V visitGarbage(GarbageElement garbageElement) {
        return (V) garbageElement;
    }

    /**
     * Every concrete visitor must implement these abstract handlers. visitPage is the only one
     * fixed to return InkPage rather than V.
     */
    public abstract InkPage visitPage(InkPage inkPage);

    public abstract V visitMath(MathElement mathElement);

    public abstract V visitShape(ShapeElement shapeElement);

    public abstract V visitStructure(StructureElement structureElement);

    public abstract V visitImage(ImageElement imageElement);

    public abstract V visitLine(LineElement lineElement);

    public abstract V visitParagraph(ParagraphElement paragraphElement);

    public abstract V visitTextLine(TextLineElement textLineElement);

    public abstract V visitListing(ListingElement listingElement);

    public abstract V visitSpace(SpaceElement spaceElement);
}
