package com.torvotia.algebra;

import com.torvotia.parser.Node;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Al dibujar primero se mira que nodo debe estar diferente (void draw(Graphics, expression, sizeRatio))
 */
class TreeNode {
	static Color nodeColor = new Color(0xffff22);	//amarillo
	Node N; //El nodo representado
	String symbol;
	TreeNodeConfig tn_cfg;

	TreeNode L,R;	//Izq, Der
	TreeNode parent; //el nodo del cual este es el hijo
	int x0, y0;		//posici\u00f3n del centro del nodo(bola)
	int lx,ly;		//desplazamiento horizontal y vertical hacia los hijos
	int sw;
	int ascent, descent;	//para el string
	int rx,ry;		//semiejes del \u00f3valo
	int sign;
	boolean isArtificialEndNode=false;		// no crea hijos
	int max_y=0;

	/**
	 * dx is halved at each level so subtrees narrow; dy stays the same for every level.
	 */
	TreeNode(FontMetrics fm, TreeNodeConfig given_tn_cfg, Node T, int x, int y, int dx, int dy) {	//cada mitad del intervalo
		tn_cfg = given_tn_cfg;
		N = T;
		symbol = ANode.getPrettySymbol(T.getSymbol());
		x0 = x; y0=y; lx=dx; ly=dy;

		// These write to the config object shared by the whole tree, so every node collapses
		// negative numbers and expands fractions.
		tn_cfg.negativeNumbersAsNumbers=true;
		tn_cfg.fractionsAsNumbers = false;
		if (tn_cfg.fractionsAsNumbers && isIntegerFraction(T)) {
			isArtificialEndNode=true;
			symbol = T.getLeft().getSymbol() + "/" + T.getRight()[0].getSymbol();
		}
		if (tn_cfg.negativeNumbersAsNumbers && isNegativeNumber(T)) {
			isArtificialEndNode=true;
			symbol = "-" + T.getRight()[0].getSymbol();
		}
		sw=fm.stringWidth(symbol);
		descent=fm.getDescent();
		ascent=fm.getAscent();
		// With width 32, ascent 12 and descent 4: ry = 8 + 2 = 10 and rx = max(16 + 2 + 8, 10) =
		// 26.
		ry=(ascent+descent)/2+sw/16;
		rx=Math.max(sw/2+sw/16+8,ry);
		max_y=Math.max(max_y,y+ry+1);

		if (isArtificialEndNode) return;

		if (T.getLeft()!=null) {
			L = new TreeNode(fm, given_tn_cfg, T.getLeft(), x-dx,y+dy, dx/2,dy);
			max_y = Math.max(max_y,L.max_y);
			L.sign=-1;
			L.parent = this;
		}
		if (T.getRight()!=null) {
			if (T.getRight().length>0) {
				// Only the first right operand gets a child node.
				if (T.getRight()[0] != null) {
					R = new TreeNode(fm,given_tn_cfg,T.getRight()[0],x+dx,y+dy,dx/2,dy);
					max_y = Math.max(max_y,R.max_y);
					R.sign=1;
					R.parent = this;
				}
			}
		}
	}

	/**
	 * retorna true si el nodo representa una division de enteros
	 */
	boolean isIntegerFraction(Node T) {
		return T.getSymb()==Node.DIV && T.getLeft().isInteger()&& T.getLeft().isInteger();
	}

	boolean isNegativeNumber(Node T) {
		return T.getSymb()==Node.MINUS && T.getType()==Node.UNARY && T.getRight()[0].isPositiveNumber();
	}


	Node getNodeAt(int x, int y) {		//TODO primero intentar con uno mas pequeno y luego otro mas grande
		// Each term is truncated separately: with rx = 10, a point 12 pixels to the side on the
		// centre line gives 144/100 = 1 and still counts as a hit. This node is tested first, then
		// left, then right.
		int p1 = (x-x0)*(x-x0);
		p1 = p1/(rx*rx);
		int p2 = (y-y0)*(y-y0);
		p2 = p2/(ry*ry);
		if (p1+p2<=1) return N;
		else {
			Node n = null;
			if (L!=null) {
				n=L.getNodeAt(x,y);
				if (n != null) return n;
			}
			if (R!=null) {
				n=R.getNodeAt(x,y);
				if (n != null) return n;
			}
			return null;
		}
	}

	/**
	 * No escala el centro, solamente approxima tanto posicion como tama\u00f1o general e imprime.
	 * @param g
	 * @param subNode (puede ser nulo)
	 * @param factor (valor entre 0 y 1 para la escala del subarbol)
	 */
	void draw(Graphics g, Node subNode, double factor) { //factor con valores entre 0 y 1
		Color c = nodeColor;
		Color ctexto = Color.black;

		double scale=1.0;
		int x=x0;
		int y=y0;

		if (N==subNode || (subNode != null && subNode.contains(N))) {
			c = new Color(0xff6633);		//naranja
			ctexto = Color.black;
			scale=factor;
		}
		// Only descendants of subNode move toward their parent by factor. subNode itself, and any
		// node outside it, keeps its place.
		if (parent != null && N != subNode) {
			x=parent.x0+(int) Math.round(sign*scale*parent.lx);
			y=parent.y0+(int) Math.round(scale*parent.ly);
		}

		if (!isArtificialEndNode) {
			if (L!=null) {
				g.setColor(c);
				g.drawLine(x,y,x0-(int)(lx*scale),y0+(int)(ly*scale));
				L.draw(g,subNode,factor);
			}
			if (R!=null) {
				g.setColor(c);
				g.drawLine(x,y,x0+(int)(lx*scale),y0+(int)(ly*scale));
				R.draw(g,subNode,factor);
			}
		}

			// The oval is drawn after the children, so it covers the starting ends of the lines to
			// them.
			g.setColor(c);
			g.fillOval(x-rx,y-ry,2*rx+1,2*ry+1);

		g.setColor(ctexto);
		g.drawString(symbol, x-sw/2+1, y + (ascent-descent)/2);
	}
}
