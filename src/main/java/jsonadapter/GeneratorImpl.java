package jsonadapter;

import java.math.BigDecimal;
import java.math.BigInteger;

import s5.d_2;

/**
 * Forwards each call one-to-one to the wrapped n6.d_2 writer and keeps no output state of its own.
 */
class GeneratorImpl extends d_2 {
    private final StreamFactory factory;
    private final n6.d_2 writer;

    GeneratorImpl(StreamFactory factory, n6.d_2 writer) {
        this.factory = factory;
        this.writer = writer;

        // Set once at construction, so it applies to everything this generator writes.
        this.writer.v0(true);
    }

    @Override
    public void a() {
        writer.u0("  ");
    }

    @Override
    public void b() {
        // Only flushes; neither the writer nor the underlying stream is closed here.
        writer.flush();
    }

    @Override
    public void e(boolean value) {
        writer.B0(value);
    }

    @Override
    public void f() {
        writer.P();
    }

    @Override
    public void g() {
        writer.S();
    }

    @Override
    public void h(String value) {
        writer.g0(value);
    }

    @Override
    public void i() {
        writer.q0();
    }

    @Override
    public void j(double value) {
        writer.x0(value);
    }

    @Override
    public void k(float value) {
        writer.x0(value);
    }

    @Override
    public void l(int value) {
        writer.y0(value);
    }

    @Override
    public void m(long value) {
        writer.y0(value);
    }

    @Override
    public void n(BigDecimal value) {
        writer.z0(value);
    }

    @Override
    public void o(BigInteger value) {
        writer.z0(value);
    }

    @Override
    public void p() {
        writer.e();
    }

    @Override
    public void q() {
        writer.k();
    }

    @Override
    public void r(String name) {
        writer.A0(name);
    }
}
