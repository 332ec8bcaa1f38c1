#!/usr/bin/env python3
"""A stand-in for a GitLab server (REST API v4), for this library's tests and example.

Keeps groups, projects, users and members in memory and answers only the calls the library makes.
Usage: python3 stubs/gitlab_stub.py PORT [GROUP ...]  (each GROUP becomes a group, ids from 1)
"""
import itertools
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

groups = {i: {"id": i, "name": n, "path": n} for i, n in enumerate(sys.argv[2:], 1)}
projects, users, members = {}, {}, {}  # members: project id -> {user id: access level}
ids = itertools.count(1)


def find(table, key):
    return table.get(int(key)) if str(key).isdigit() else None


def member(user, level):
    return {"id": user["id"], "username": user["username"], "name": user["name"], "access_level": level}


class Handler(BaseHTTPRequestHandler):
    def route(self):
        url = urlparse(self.path)
        path = url.path.removeprefix("/api/v4/").split("/")
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        if self.headers.get("Content-Type") == "application/json":
            form = json.loads(body)
        else:
            form = {k: v[0] for k, v in parse_qs(body).items()}
        if not self.headers.get("PRIVATE-TOKEN"):
            return 401, {"message": "401 Unauthorized"}
        call = (self.command, path[0], len(path))
        if call == ("GET", "groups", 2):
            group = find(groups, path[1])
            return (200, group) if group else (404, {"message": "404 Group Not Found"})
        if call == ("POST", "projects", 1):
            name, ns = form.get("name"), form.get("namespace_id")
            slug = form.get("path") or name
            if not name:
                return 400, {"message": "name is missing"}
            if ns is not None and not find(groups, ns):
                return 404, {"message": "404 Namespace Not Found"}
            if not re.fullmatch(r"[A-Za-z0-9_.-]+", slug):
                return 400, {"message": {"path": ["can contain only letters, digits, '_', '-' and '.'"]}}
            ns = ns and int(ns)
            if any(p["path"] == slug and p["namespace"]["id"] == ns for p in projects.values()):
                return 400, {"message": {"path": ["has already been taken"]}}
            pid = next(ids)
            projects[pid] = {"id": pid, "name": name, "path": slug, "description": form.get("description"),
                             "visibility": form.get("visibility") or "private",
                             "default_branch": form.get("default_branch"), "namespace": {"id": ns}}
            members[pid] = {}
            return 201, projects[pid]
        if path[0] == "projects":
            project = find(projects, path[1])
            if not project:
                return 404, {"message": "404 Project Not Found"}
            team = members[project["id"]]
            if call == ("GET", "projects", 2):
                return 200, project
            if call == ("DELETE", "projects", 2):
                del projects[project["id"]], members[project["id"]]
                return 202, {"message": "202 Accepted"}
            if call == ("GET", "projects", 4) and path[2] == "members":
                user = find(users, path[3])
                if not user or user["id"] not in team:
                    return 404, {"message": "404 Member Not Found"}
                return 200, member(user, team[user["id"]])
            if call == ("POST", "projects", 3) and path[2] == "members":
                user, level = find(users, form.get("user_id")), form.get("access_level")
                if level not in ("10", "20", "30", "40", "50"):
                    return 400, {"message": "access_level does not have a valid value"}
                if not user:
                    return 404, {"message": "404 User Not Found"}
                if user["id"] in team:
                    return 409, {"message": "Member already exists"}
                team[user["id"]] = int(level)
                return 201, member(user, int(level))
        if call == ("POST", "users", 1):
            if not all(form.get(f) for f in ("name", "username", "email", "password")):
                return 400, {"message": "name, username, email and password are required"}
            if any(u["username"].lower() == form["username"].lower() or u["email"].lower() == form["email"].lower()
                   for u in users.values()):
                return 409, {"message": "Username or email has already been taken"}
            uid = next(ids)
            users[uid] = {"id": uid, **{f: form[f] for f in ("name", "username", "email")}}
            return 201, users[uid]
        if call == ("GET", "users", 1):
            name = parse_qs(url.query).get("username", [""])[0].lower()
            return 200, [u for u in users.values() if u["username"].lower() == name]
        return 404, {"message": "404 Not Found"}

    def answer(self):
        status, body = self.route()
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_DELETE = answer


ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
