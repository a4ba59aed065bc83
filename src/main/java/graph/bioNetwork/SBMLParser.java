/*
 * Reads an SBML file with JSBML and turns its reactions into a JUNG SparseMultigraph whose
 * vertices are compounds and whose edges are reaction steps. importSBML loads the document, and
 * createGraphFromSBML then walks each reaction. It makes one vertex per SBML species id, flags
 * side compounds by name, and merges a side with several main compounds into a hypercompound
 * vertex. It links reactant and product either through a per-reaction pseudo-node or by a direct
 * edge. All per-run state is rebuilt at the start of createGraphFromSBML, and the private helpers
 * read that state, so they only work during that call. checkIfParallelEdgeExists tags edges that
 * join the same two vertices with signed parallel indices.
 */
package graph.bioNetwork;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import graph.bioNetwork.CompoundVertex.CompoundType;
import graph.bioNetwork.ReactionEdge.EdgeCType;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;

import org.sbml.jsbml.CVTerm;
import org.sbml.jsbml.Compartment;
import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.ModifierSpeciesReference;
import org.sbml.jsbml.Parameter;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SBMLReader;
import org.sbml.jsbml.Species;
import org.sbml.jsbml.SpeciesReference;

public class SBMLParser<V, E> {
	//This are typical sides compounds (includes nucleotides and electron carriers)
	protected String[] sc = {"ADP","AMP","ATP","CDP","CO2","CTP","FAD","FADH2","H+","H2O","NAD","NAD+","NADH","NADP","NADPH"};	
	/**
	 * Species are matched against these entries by name, not by id.
	 */
	protected Vector<String> listOfTypicalSideCompounds = new Vector<String> (
			Arrays.asList(sc) );

	/**
	 * Declared as Graph<V,E> but built as SparseMultigraph<CompoundVertex, ReactionEdge>, so every
	 * cast in this class assumes V is CompoundVertex and E is ReactionEdge.
	 */
	protected Graph<V,E> graph;
	/**
	 * Keyed by the vertex's own getID(), not by the SBML species id.
	 */
	private HashMap<Integer,Species> mapOfSpeciesID;
	/**
	 * Keyed by SBML species id, and every later lookup goes through this map. Only species that
	 * appear as a reactant, product or (shared) modifier of a kept reaction get an entry.
	 */
	private HashMap<String,V> listOfVertices;
	protected Vector<String> listOfSideCompounds = new Vector<String>(), listOfMainCompounds = new Vector<String>();
	/**
	 * CV terms seen so far; a later reaction that shares any one of them is treated as already in
	 * the graph and skipped.
	 */
	private Vector<CVTerm> listOfCVTerms;

	/**
	 * When duplModifCB is true, modifiers get a fresh MODIFIER vertex for each reaction instead of
	 * the shared species vertex.
	 */
	protected boolean includeModifiers=true, duplModifCB=false;
	/**
	 * Controls reactions with one empty side and exactly one species on the other side.
	 */
	protected boolean includeLoops=true;

	/**
	 * Returns null when reading throws, after printing the stack trace; passing that null on to
	 * createGraphFromSBML throws a NullPointerException at its first dereference.
	 */
	public SBMLDocument importSBML(File firstFile){
		SBMLReader reader = new SBMLReader();
		SBMLDocument sbmlDoc = null;

		try {
			sbmlDoc = reader.readSBML(firstFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (XMLStreamException e) {
			e.printStackTrace();
		}

		return sbmlDoc;
	}

	/**
	 * Each call replaces the graph, the maps and the seen CV terms, so nothing from an earlier
	 * call carries over into the new graph.
	 */
	public Graph<V, E> createGraphFromSBML(SBMLDocument sbmlDoc) {
		int i;
		this.graph = (Graph<V, E>) new SparseMultigraph<CompoundVertex, ReactionEdge>();
		this.mapOfSpeciesID = new HashMap<Integer, Species>();
		this.listOfCVTerms = new Vector<CVTerm>();
		this.listOfVertices = new HashMap<String,V>();

		System.out.println("SBML version: "
				+ sbmlDoc.getSBMLDocumentAttributes().toString());
		System.out.println("MetaID: " + sbmlDoc.getMetaId());
		System.out.print("Compartments: ");
		for (Compartment comp : sbmlDoc.getModel().getListOfCompartments())
			System.out.print("\t" + comp.getName());
		System.out.print("\n");

		System.out.print("Parameters: ");
		for (Parameter param : sbmlDoc.getModel().getListOfParameters())
			System.out.print("\t" + param.getName());
		System.out.print("\n");


		System.out.print("Species: ");
		for (Species species : sbmlDoc.getModel().getListOfSpecies())
			System.out.print("\t" + species.getName());
		System.out.print("\n");

		int numRct=0;
		System.out.print("Reactions: \n");
		for (Reaction reac : sbmlDoc.getModel().getListOfReactions()){
			ListOf<SpeciesReference> loR = reac.getListOfReactants();
			ListOf<SpeciesReference> loP = reac.getListOfProducts();
			ListOf<ModifierSpeciesReference> loM = reac.getListOfModifiers();

			CompoundVertex rv=null, pv=null, srv=null, spv=null;
			boolean reacInGraph=false;
			// The loop goes on after a match, so the remaining terms are still recorded; for
			// example, if R1 had t1 and R2 has {t1,t3}, R2 is skipped but t3 is stored. Reactions
			// with no CV terms are never skipped.
			if (reac.getCVTerms().size() > 0){
				for (CVTerm term : reac.getCVTerms()){
					if (listOfCVTerms.contains(term))
						reacInGraph=true;
					else
						listOfCVTerms.add(term);
				}
			}
			
			if (!reacInGraph){
				// Counts only the reactions that were not skipped as duplicates.
				numRct++;				
				Vector<String> srLabels = new Vector<String>();
				Vector<String> spLabels = new Vector<String>();

				// Vertices must exist for every reactant and product before the switch below,
				// because countNumMainCompounds and the lookups cast listOfVertices.get(...)
				// results without a null check.
				for (SpeciesReference specR : loR) {
					Species spec = specR.getSpeciesInstance();
					if (!listOfVertices.keySet().contains(spec.getId())){
						rv = new CompoundVertex(spec,isSpeciesSideCompound(spec));
						this.graph.addVertex((V)rv);
						this.mapOfSpeciesID.put(rv.getID(), spec);
						listOfVertices.put(spec.getId(),(V)rv);
					}
				}
				for (SpeciesReference specR : loP) {
					Species spec = specR.getSpeciesInstance();
					if (!listOfVertices.keySet().contains(spec.getId())){
						rv = new CompoundVertex(spec,isSpeciesSideCompound(spec));
						this.graph.addVertex((V)rv);
						this.mapOfSpeciesID.put(rv.getID(), spec);
						listOfVertices.put(spec.getId(),(V)rv);							
					}
				}

				// With duplModifCB set, modifiers get no shared vertex here; per-reaction copies
				// are made when the edges are added.
				if (includeModifiers && !duplModifCB){
					for (ModifierSpeciesReference specR : loM) {
						Species spec = specR.getSpeciesInstance();
						if (!listOfVertices.keySet().contains(spec.getId())){
							rv = new CompoundVertex(spec,isSpeciesSideCompound(spec));
							this.graph.addVertex((V)rv);
							this.mapOfSpeciesID.put(rv.getID(), spec);
							listOfVertices.put(spec.getId(),(V)rv);
						}
					}					
				}

				// Dispatches on reactant count, then product count, to set rv (source side), pv
				// (target side) and the grouped side-compound vertices srv/spv. No edges are added
				// when rv or pv stays null, for example 0 reactants with 0 or 2+ products, or 2+
				// reactants with 0 products.
				switch (loR.size()){
				case 0: {
						switch (loP.size()){
						case 1: {
							// loop: => A
							if (includeLoops){
								pv = (CompoundVertex)listOfVertices.get(loP.getFirst().getSpeciesInstance().getId());
								String label = pv.getSpecies().getName() + ":loop:" + reac.getName();
								// The new hypercompound, labelled "name:loop:reaction", acts as
								// the source; it is never passed to addVertex and enters the graph
								// through addEdge.
								rv = new CompoundVertex(CompoundType.HYPERCOMPOUND, label);
							}
							break;
						}
					}
					break;
				}
				case 1: {
						switch (loP.size()){
						case 0: {
							// loop: A =>
							if (includeLoops){
								rv = (CompoundVertex)listOfVertices.get(loR.getFirst().getSpeciesInstance().getId());
								String label = rv.getSpecies().getName() + ":loop:" + reac.getName();
								pv = new CompoundVertex(CompoundType.HYPERCOMPOUND, label);
							}
							break;
						}
						case 1: {
							// One-to-one reactions link the two species vertices directly, even
							// when either is a side compound.
							rv = (CompoundVertex)listOfVertices.get(loR.getFirst().getSpeciesInstance().getId());
							pv = (CompoundVertex)listOfVertices.get(loP.getFirst().getSpeciesInstance().getId());
							break;
						}
						default: {/* A => B + C */
							rv = (CompoundVertex)listOfVertices.get(loR.getFirst().getSpeciesInstance().getId());
							// When more than one product is a main compound, they are merged. The
							// label joins all product names in list order, side compounds
							// included: products B, C, H2O give "B,C,H2O". A vertex with that
							// exact label is reused if one exists. Every product that is not a
							// side compound gets an undirected edge to the hypercompound.
							if (countNumMainCompounds(loP) > 1){
								String label = "";
								for (i=0; i<loP.size(); i++)
									label += loP.get(i).getSpeciesInstance().getName() +",";
								label = label.substring(0,label.length()-1);
								pv = getHyperCompound(label);
								if (pv==null)
									pv = new CompoundVertex(CompoundType.HYPERCOMPOUND, label);
							
								for (i=0; i<loP.size(); i++){
									CompoundVertex cv = (CompoundVertex)listOfVertices.get(loP.get(i).getSpeciesInstance().getId());
									if (cv.compType != CompoundType.SIDECOMPOUND)
										graph.addEdge((E)new ReactionEdge(cv,pv), (V)cv, (V)pv, EdgeType.UNDIRECTED);
									else
										spLabels.add(cv.getLabel());
								}
							}
							else{
								// With at most one main product, pv becomes the last MAINCOMPOUND
								// in the list and all others go to spLabels. If no product is main
								// (for example H2O and ADP), pv stays null and the reaction adds
								// no edges.
								for (i=0; i<loP.size(); i++){
								CompoundVertex cv = (CompoundVertex)listOfVertices.get(loP.get(i).getSpeciesInstance().getId()); 
								if (cv.compType == CompoundType.MAINCOMPOUND)
									pv = (CompoundVertex)listOfVertices.get(loP.get(i).getSpeciesInstance().getId());
								else
									spLabels.add(cv.getLabel());
								}
							}
							
							// All side products of this reaction are gathered into one vertex
							// built from their labels.
							if (spLabels.size() > 0)
								spv = new CompoundVertex(spLabels);

							break;
						}
					}
					break;
				}
				default: {
						switch (loP.size()){
						case 0: { /* A + B + C => */
							break;
						}
						case 1: { /* A + B => C */
							// Mirrors the product-side merging above, with reactants feeding rv
							// and srLabels.
							if (countNumMainCompounds(loR) > 1){
								String label = "";
								for (i=0; i<loR.size(); i++)
									label += loR.get(i).getSpeciesInstance().getName() +",";
								label = label.substring(0,label.length()-1);
								rv = getHyperCompound(label);
								if (rv==null)
									rv = new CompoundVertex(CompoundType.HYPERCOMPOUND, label);
							
								for (i=0; i<loR.size(); i++){
									CompoundVertex cv = (CompoundVertex)listOfVertices.get(loR.get(i).getSpeciesInstance().getId());
									if (cv.compType != CompoundType.SIDECOMPOUND)
										graph.addEdge((E)new ReactionEdge(cv,rv), (V)cv, (V)rv, EdgeType.UNDIRECTED);
									else
										srLabels.add(cv.getLabel());
								}
							}
							else{
								for (i=0; i<loR.size(); i++){
								CompoundVertex cv = (CompoundVertex)listOfVertices.get(loR.get(i).getSpeciesInstance().getId()); 
								if (cv.compType == CompoundType.MAINCOMPOUND)
									rv = (CompoundVertex)listOfVertices.get(loR.get(i).getSpeciesInstance().getId());
								else
									srLabels.add(cv.getLabel());
								}
							}
							
							if (srLabels.size() > 0)
								srv = new CompoundVertex(srLabels);

							// The single product is used as the target even if it is a side
							// compound.
							pv = (CompoundVertex)listOfVertices.get(loP.getFirst().getSpeciesInstance().getId());
							break;							
						}
						default:{ /* A + B => C + D*/
							// Reactants and products are each reduced by the same
							// merge-or-pick-main rule, independently of each other.
							if (countNumMainCompounds(loR) > 1){
								String label = "";
								for (i=0; i<loR.size(); i++)
									label += loR.get(i).getSpeciesInstance().getName() +",";
								label = label.substring(0,label.length()-1);
								rv = getHyperCompound(label);
								if (rv==null)
									rv = new CompoundVertex(CompoundType.HYPERCOMPOUND, label);
							
								for (i=0; i<loR.size(); i++){
									CompoundVertex cv = (CompoundVertex)listOfVertices.get(loR.get(i).getSpeciesInstance().getId());
									if (cv.compType != CompoundType.SIDECOMPOUND)
										graph.addEdge((E)new ReactionEdge(cv,rv), (V)cv, (V)rv, EdgeType.UNDIRECTED);
									else
										srLabels.add(cv.getLabel());
								}
							}
							else{
								for (i=0; i<loR.size(); i++){
								CompoundVertex cv = (CompoundVertex)listOfVertices.get(loR.get(i).getSpeciesInstance().getId()); 
								if (cv.compType == CompoundType.MAINCOMPOUND)
									rv = (CompoundVertex)listOfVertices.get(loR.get(i).getSpeciesInstance().getId());
								else
									srLabels.add(cv.getLabel());
								}
							}
							
							if (srLabels.size() > 0)
								srv = new CompoundVertex(srLabels);

							if (countNumMainCompounds(loP) > 1){
								String label = "";
								for (i=0; i<loP.size(); i++)
									label += loP.get(i).getSpeciesInstance().getName() +",";
								label = label.substring(0,label.length()-1);
								pv = getHyperCompound(label);
								if (pv==null)
									pv = new CompoundVertex(CompoundType.HYPERCOMPOUND, label);
							
								for (i=0; i<loP.size(); i++){
									CompoundVertex cv = (CompoundVertex)listOfVertices.get(loP.get(i).getSpeciesInstance().getId());
									if (cv.compType != CompoundType.SIDECOMPOUND)
										graph.addEdge((E)new ReactionEdge(cv,pv), (V)cv, (V)pv, EdgeType.UNDIRECTED);
									else
										spLabels.add(cv.getLabel());
								}
							}
							else{
								for (i=0; i<loP.size(); i++){
								CompoundVertex cv = (CompoundVertex)listOfVertices.get(loP.get(i).getSpeciesInstance().getId()); 
								if (cv.compType == CompoundType.MAINCOMPOUND)
									pv = (CompoundVertex)listOfVertices.get(loP.get(i).getSpeciesInstance().getId());
								else
									spLabels.add(cv.getLabel());
								}
							}
							
							if (spLabels.size() > 0)
								spv = new CompoundVertex(spLabels);
							break;
						}
					}
				}
				}

				if (rv!=null && pv!=null){
					/*
					 * Each enzymatic reaction will be represented first with one reaction
					 * node (pseudo-node) that will establish that the enzymatic reaction
					 * occurred (all enzymatic reaction produce side compounds and modifiers
					 * form substrate compound).
					 * Then a series of edges will be classified based on their nature and
					 * role in the network.
					 */

					//This is the pseudo-node representing the whole reaction, so it can be easily used in analysis
					String label = reac.toString();
					// A new pseudo-node is created for every kept reaction, labelled by the
					// reaction's toString().
					CompoundVertex pseudoV1 = new CompoundVertex(CompoundType.PSEUDONODE, label);

					// The pseudo-node route is taken when counted modifiers or side-compound
					// groups exist; otherwise the reaction becomes a single direct edge.
					if ((loM.size()!=0 && includeModifiers) || spv!=null || srv!=null){
						/* MC => MC U SC -> ME -> HC */
						//Reactants' edges
						ReactionEdge re = new ReactionEdge(rv,pseudoV1, reac);
						// The parallel check may also update the index of one existing edge; it
						// returns the same edge object it was given.
						re=checkIfParallelEdgeExists(re);
						if (reac.isReversible() != re.isReversible() )
							System.out.println("Reaction: "+ reac.toString() +" not reversible?!");
						// No edge type is passed here, so the graph's default is used, unlike the
						// explicitly directed product edge below.
						graph.addEdge((E)re, (V)rv, (V)pseudoV1);
						
						//Product' edges
						re = new ReactionEdge(pseudoV1,pv,reac);
						re=checkIfParallelEdgeExists(re);
						graph.addEdge((E)re, (V)pseudoV1, (V)pv, EdgeType.DIRECTED);
						
						//If reaction is reversible and it does not represent a loop, then we add a
						//duplicated opposite reaction
 						if (reac.isReversible() && re.isReversible() && !rv.equals(pv)){
							// Reverse edges are added only when both the reaction and the edge
							// report reversibility and the reaction is not a self-loop (rv equals
							// pv). They skip the parallel check.
							graph.addEdge((E)new ReactionEdge(pv,pseudoV1,reac), (V)pv, (V)pseudoV1);
							graph.addEdge((E)new ReactionEdge(pseudoV1,rv,reac), (V)pseudoV1, (V)rv, EdgeType.DIRECTED);
						}

						//Side compounds 
						if (spv!=null || srv!=null){
							// The reactant side group gets a default-typed edge when a product
							// group also exists, and a directed edge into the pseudo-node when it
							// does not.
							if (srv!=null){
								this.graph.addVertex((V)srv);
								srv.setIdentifierLabel(reac.toString());
								if (spv!=null)
									graph.addEdge((E)new ReactionEdge(srv,pseudoV1,EdgeCType.SIDECEDGE), (V)srv, (V)pseudoV1);
								else
									graph.addEdge((E)new ReactionEdge(srv,pseudoV1,EdgeCType.SIDECEDGE), (V)srv, (V)pseudoV1, EdgeType.DIRECTED);
							}
							if (spv!=null){
								this.graph.addVertex((V)spv);
								spv.setIdentifierLabel(reac.toString());
								graph.addEdge((E)new ReactionEdge(pseudoV1,spv,EdgeCType.SIDECEDGE), (V)pseudoV1, (V)spv, EdgeType.DIRECTED);
							}			
						}

						//Modifier compounds
						if (includeModifiers){
							CompoundVertex cv;
							// Each modifier gets a directed edge into the pseudo-node; without
							// duplModifCB, the shared species vertex from listOfVertices is used.
							for (i=0; i<loM.size(); i++){
								if (duplModifCB){
									cv = new CompoundVertex(loM.get(i).getSpeciesInstance(),CompoundType.MODIFIER);
									cv.setIdentifierLabel(reac.toString());
									this.graph.addVertex((V)cv);
								}
								else 
									cv = (CompoundVertex)listOfVertices.get(loM.get(i).getSpeciesInstance().getId());
								graph.addEdge((E)new ReactionEdge(cv, pseudoV1, EdgeCType.MODIFIERE), (V)cv, (V)pseudoV1, EdgeType.DIRECTED);			
							}
						}

					}
					else {
						// The return value is ignored because checkIfParallelEdgeExists tags re
						// itself. A reversible reaction gets a second, opposite directed edge that
						// is not parallel-checked.
						ReactionEdge re = new ReactionEdge(rv,pv,reac);
						checkIfParallelEdgeExists(re);
						if (reac.isReversible() != re.isReversible() )
							System.out.println("Reaction: "+ reac.toString() +" not reversible?!");
						graph.addEdge((E)re, (V)rv, (V)pv, EdgeType.DIRECTED);
						if (reac.isReversible() && re.isReversible())
							graph.addEdge((E)new ReactionEdge(pv,rv,reac), (V)pv, (V)rv, EdgeType.DIRECTED);
					}
				}
				// Logs every kept reaction with each reference's species id, its toString() and
				// its stoichiometry.
				System.out.print("\t"+reac.toString()+" isR="+reac.isReversible()+"\t Reactants(");
				for (SpeciesReference spec : loR)
					System.out.print(spec.getSpeciesInstance().getId()+":"+spec.toString() +":"
							+ spec.getStoichiometry()+" ");
				System.out.print(") Products(");
				for (SpeciesReference spec : loP)
					System.out.print(spec.getSpeciesInstance().getId()+":"+spec.toString()+":"
							+spec.getStoichiometry()+" ");
				System.out.print(") Modifiers(");
				for (ModifierSpeciesReference spec : loM)
					System.out.print(spec.getSpeciesInstance().getId() +":"+ spec.toString()+" ");
				System.out.print(") math=(");
				// reactions without a kinetic law have no math to print
				if (reac.getKineticLaw() != null && reac.getKineticLaw().getMath() != null)
					System.out.print(reac.getKineticLaw().getMath().toString());
				System.out.print(")\n");
			}
		}
		System.out.print("numRct="+numRct+"\n");
		return graph;
	}
	

	/**
	 * Records each matched name once in listOfSideCompounds. Matching is by species name, not id,
	 * and is case-sensitive.
	 */
	private boolean isSpeciesSideCompound(Species species){
		if (listOfTypicalSideCompounds.contains(species.getName())){
			if (!listOfSideCompounds.contains(species.getName()))
				listOfSideCompounds.add(species.getName());
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Counts references whose vertex is MAINCOMPOUND. For A, B, H2O with H2O a side compound, the
	 * result is 2. Each species must already be in listOfVertices.
	 */
	private int countNumMainCompounds(ListOf<SpeciesReference> loSR){
		int i,num=0;
		if (loSR.size() == 0)
			return 0;
		
		for (i=0; i< loSR.size(); i++){
			CompoundVertex cv=(CompoundVertex)listOfVertices.get(loSR.get(i).getSpeciesInstance().getId());
			if (cv.compType == CompoundType.MAINCOMPOUND)
				num++;
		}
		
		return num;
	}
	
	/**
	 * A linear scan over every vertex that returns the first exact label match of any vertex type,
	 * not only hypercompounds, or null if none matches.
	 */
	private CompoundVertex getHyperCompound(String label){
		CompoundVertex hc=null;
		for (V v: this.graph.getVertices()){
			CompoundVertex cv=(CompoundVertex)v;
			if (cv.getLabel().equals(label)){
				hc=cv;
				break;
			}
		}
		return hc;
	}
	
	/**
	 * Gathers existing edges joining the same two vertices in either direction. With one such
	 * edge, that edge gets index 1 and the new edge gets -1 if it is antiparallel or 2 if not.
	 * With several, only the new edge changes: its index is ±(same-direction count + 1). The sign
	 * turns negative when an antiparallel edge has a positive index or a same-direction edge has a
	 * negative one. For example, with A→B(1) and B→A(-1) present, a new A→B gets 2.
	 */
	private ReactionEdge checkIfParallelEdgeExists(ReactionEdge reNew){
		Vector<ReactionEdge> existingREs;
		int parallelIdx=1;
		
		CompoundVertex srcNew=reNew.getEndpoints().getFirst();
		CompoundVertex destNew=reNew.getEndpoints().getSecond();
		
		// Find all parallel edges in the network for the input ReactionEdge reNew
		existingREs = new Vector<ReactionEdge>();
		if (graph.getEdges()!=null)
			if (graph.getEdges().size() > 0){
				for (E e : graph.getEdges()){
					ReactionEdge re=(ReactionEdge)e;
					CompoundVertex src=re.getEndpoints().getFirst();
					CompoundVertex dest=re.getEndpoints().getSecond();
					if ((srcNew.equals(dest) && destNew.equals(src)) || (srcNew.equals(src) && destNew.equals(dest)))
						existingREs.add(re);
				}
			}
			
		// With no parallel edge found, the new edge keeps its hasParallel and parallelIdx
		// untouched.
		if (existingREs.size() > 0){
			if (existingREs.size() == 1){
				ReactionEdge re=existingREs.elementAt(0);
				re.setHasParallel(true);
				re.setParallelIdx(parallelIdx);
				
				if (areReactionsAntiparallel(reNew,re))
					parallelIdx *= -1;
				else 
					parallelIdx++;
			}
			else{
				int cntAntP=0,cntP=0;
				for (ReactionEdge re : existingREs){
					if (areReactionsAntiparallel(reNew,re)){
						cntAntP++;
						if (re.getParallelIdx() > 0)
							parallelIdx=-1;
					}else{
						cntP++;
						if (re.getParallelIdx() < 0)
							parallelIdx=-1;
					}
				}
				parallelIdx=parallelIdx*(cntP+1);
			}
			
			reNew.setHasParallel(true);
			reNew.setParallelIdx(parallelIdx);
			
			//The case when more than 1 parallel edge exists requires special handling!!!
		}
		
		return reNew;
	}
	
	/**
	 * True only when the endpoints are exactly swapped; edges in the same direction, or sharing
	 * just one endpoint, give false.
	 */
	private boolean areReactionsAntiparallel(ReactionEdge re1, ReactionEdge re2){
		CompoundVertex src1=re1.getEndpoints().getFirst();
		CompoundVertex dest1=re1.getEndpoints().getSecond();
		CompoundVertex src2=re2.getEndpoints().getFirst();
		CompoundVertex dest2=re2.getEndpoints().getSecond();
		
		if (src1.equals(dest2) && dest1.equals(src2))
			return true;
		else
			return false;
	}
}
