/*
 * Subclass of Debranche that adds no fields, constructors or methods of its own.
 */
package entit.complexe.debranch.param;

import entit.complexe.debranch.Debranche;

public class ParamA_No extends Debranche {
}
